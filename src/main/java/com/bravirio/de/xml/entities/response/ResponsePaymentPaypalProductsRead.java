/*
 * Maps a <response> root with an optional target attribute, result string, inline <error> elements
 * and VariablesPaymentPaypalProductsRead block into an immutable object. Simple XML builds the
 * object through the annotated constructor, and getResult converts the result to a flag.
 */
package com.bravirio.de.xml.entities.response;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponsePaymentPaypalProductsRead {

	@Element(name = "result", required = false)
	private final String result;

	/**
	 * Inline, so each <error> appears directly under <response>.
	 */
	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesPaymentPaypalProductsRead variables;

	public ResponsePaymentPaypalProductsRead(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesPaymentPaypalProductsRead variables,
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
	 * True only for the exact, untrimmed, case-sensitive text OK; a missing result yields false.
	 */
	public boolean getResult() {
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesPaymentPaypalProductsRead getVariables() {
		return variables;
	}

}
