/*
 * Maps a <response> root with an optional target attribute, result string, inline <error> elements
 * and VariablesRedeemBonusCode block into final fields filled by Simple XML through the
 * constructor. getResult logs the raw result and accepts OK even with surrounding whitespace.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.util.AppLog;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseRedeemBonusCode {

	private static final String TAG = ResponseRedeemBonusCode.class.getSimpleName();

	@Element(name = "result", required = false)
	private final String result;

	/**
	 * Inline list, so the <error> elements are direct children of <response>.
	 */
	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesRedeemBonusCode variables;

	public ResponseRedeemBonusCode(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesRedeemBonusCode variables,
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

	public boolean getResult() {
		AppLog.d(TAG, "result: " + this.result);
		// Trims before comparing, so " OK " counts as success while "ok" does not; the null test
		// comes first, because trimming null would throw.
		return (this.result != null && "OK".equals(result.trim())) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesRedeemBonusCode getVariables() {
		return variables;
	}

}
