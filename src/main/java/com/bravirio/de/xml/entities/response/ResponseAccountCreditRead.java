/*
 * Maps a <response> root with an optional target attribute, result string, inline list of <error>
 * elements and VariablesAccountCreditRead block into an immutable object. Simple XML builds the
 * object through its constructor, and getResult turns the result text into a pass or fail flag.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseAccountCreditRead {

	@Element(name = "result", required = false)
	private final String result;

	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesAccountCreditRead variables;

	/**
	 * Parameter order does not matter here, because Simple XML binds each parameter by its
	 * annotation name.
	 */
	public ResponseAccountCreditRead(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesAccountCreditRead variables,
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
	 * Case-sensitive exact match on OK: null gives false, and so does " OK", because nothing is
	 * trimmed.
	 */
	public boolean getResult() {
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesAccountCreditRead getVariables() {
		return variables;
	}

}
