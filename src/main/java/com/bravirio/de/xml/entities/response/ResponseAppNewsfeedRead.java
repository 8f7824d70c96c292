/*
 * Decodes a <response> root into a target attribute, a result string, inline <error> elements and
 * a VariablesAppNewsfeedRead block, each optional. Simple XML builds the object through the
 * annotated constructor, and getResult maps the result text to a flag.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseAppNewsfeedRead {

	@Element(name = "result", required = false)
	private final String result;

	/**
	 * Inline, so the <error> elements are repeated siblings directly under <response>, not wrapped
	 * in a list element.
	 */
	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesAppNewsfeedRead variables;

	public ResponseAppNewsfeedRead(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesAppNewsfeedRead variables,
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
	 * Only the exact text OK counts as success; a missing result is treated as failure.
	 */
	public boolean getResult() {
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesAppNewsfeedRead getVariables() {
		return variables;
	}

}
