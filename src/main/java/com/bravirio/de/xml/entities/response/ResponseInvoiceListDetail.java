/*
 * Maps a <response> root holding a target attribute, a result string, inline <error> elements and
 * a VariablesInvoiceListDetail block, each optional. Simple XML injects them through the
 * constructor into final fields, and getResult reduces the result to a boolean.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.util.AppLog;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseInvoiceListDetail {

	private static final String TAG = ResponseInvoiceListDetail.class.getSimpleName();

	@Element(name = "result", required = false)
	private final String result;

	/**
	 * Inline list: the <error> elements appear as siblings directly under <response>, with no
	 * container element.
	 */
	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesInvoiceListDetail variables;

	public ResponseInvoiceListDetail(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesInvoiceListDetail variables,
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
	 * The result is first handed to AppLog.d with the class tag, then compared case-sensitively
	 * with OK; no trim is applied, so whitespace makes it false.
	 */
	public boolean getResult() {
		AppLog.d(TAG, "result: " + this.result);
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesInvoiceListDetail getVariables() {
		return variables;
	}

}
