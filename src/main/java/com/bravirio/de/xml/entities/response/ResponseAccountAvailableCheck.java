/*
 * Maps a <response> root with a target attribute, a result string, repeated <error> elements and a
 * variables block, all optional, into final fields that Simple XML sets through the constructor.
 * getResult reduces the result text to a boolean.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.util.AppLog;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseAccountAvailableCheck {

	private static final String TAG = ResponseAccountAvailableCheck.class.getSimpleName();

	@Element(name = "result", required = false)
	private final String result;

	/**
	 * Inline means each <error> sits directly under <response>, with no wrapping list element.
	 */
	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesAccountAvailableCheck variables;

	public ResponseAccountAvailableCheck(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesAccountAvailableCheck variables,
			@ElementList(inline = true, name = "error", required = false) List<Error> error) {
		super();
		this.result = result;
		this.error = error;
		this.target = target;
		this.variables = variables;

	}

	public String getTarget() {
		return target;
	}

	/**
	 * True only for the exact string OK: null, lower-case ok, or OK with surrounding whitespace
	 * all give false. Before the comparison, the raw value is passed to AppLog.d with the class
	 * tag.
	 */
	public boolean getResult() {
		AppLog.d(TAG, "result: " + this.result);
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesAccountAvailableCheck getVariables() {
		return variables;
	}

}
