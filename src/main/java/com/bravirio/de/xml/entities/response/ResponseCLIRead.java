/*
 * Maps a <response> root with an optional target attribute, result, inline <error> list and
 * VariablesCLIRead block into final fields that Simple XML sets once through the annotated
 * constructor. getResult gives true only for the exact result OK.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseCLIRead {

	@Element(name = "result", required = false)
	private final String result;

	/**
	 * The list is inline, so every <error> is a direct child of <response>; getError returns the
	 * list unchanged.
	 */
	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesCLIRead variables;

	/**
	 * Parameters are bound by annotation name, so each one must match its field's annotation
	 * exactly.
	 */
	public ResponseCLIRead(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesCLIRead variables,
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
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesCLIRead getVariables() {
		return variables;
	}

}
