/*
 * Maps a <response> root with an optional target attribute, result string, inline <error> elements
 * and VariablesInvoiceList block into final fields. Simple XML assigns these fields once through
 * the constructor, and getResult interprets the result text.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.util.AppLog;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseInvoiceList {

	private static final String TAG = ResponseInvoiceList.class.getSimpleName();
	@Element(name = "result", required = false)
	private final String result;

	/**
	 * Each <error> is read as a direct child of <response>, because the list is inline.
	 */
	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	@Element(name = "variables", required = false)
	private final VariablesInvoiceList variables;

	public ResponseInvoiceList(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result", required = false) String result,
			@Element(name = "variables", required = false) VariablesInvoiceList variables,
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
	 * Passes the raw result to AppLog.d, then returns true only for exactly OK; null and padded
	 * text such as "OK " give false.
	 */
	public boolean getResult() {
		AppLog.d(TAG, "result: " + this.result);
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	public List<Error> getError() {
		return error;
	}

	public VariablesInvoiceList getVariables() {
		return variables;
	}

}
