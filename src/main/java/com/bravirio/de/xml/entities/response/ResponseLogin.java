/*
 * Maps a <response> root with optional target, result, inline <error> elements and VariablesLogin
 * block into final fields set by Simple XML through the constructor. Unlike the plain accessors in
 * most sibling classes, getError returns only the code taken from each Error entry.
 */
package com.bravirio.de.xml.entities.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseLogin {

	@Element(name = "result", required = false)
	private final String result;

	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesLogin variables;

	public ResponseLogin(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesLogin variables,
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
	 * Exact OK only; null counts as failure.
	 */
	public boolean getResult() {
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	/**
	 * Builds a fresh list of codes in document order, or returns null when the response held no
	 * <error>; for example, one error with code X gives [X].
	 */
	public ArrayList<String> getError() {
		ArrayList<String> errorCodes = null;
		if (error != null && error.size()>0) {
			errorCodes = new ArrayList<String>();

			for (Error err : this.error) {
				errorCodes.add(err.getErrorCode());
			}
		}

		return errorCodes;
	}

	public VariablesLogin getVariables() {
		return variables;
	}

}
