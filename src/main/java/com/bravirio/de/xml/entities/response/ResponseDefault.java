/*
 * Generic mapping for <response> roots that need only a result, an optional target and any <error>
 * elements; strict is off, so any other children are ignored. getError flattens the error entries
 * to their codes.
 */
package com.bravirio.de.xml.entities.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class ResponseDefault {

	/**
	 * Required, unlike in the other response classes here, so a document without <result> fails to
	 * parse.
	 */
	@Element(name = "result")
	private final String result;

	@ElementList(inline = true, name = "error", required = false)
	private final List<Error> error;

	@Attribute(name = "target", required = false)
	private final String target;

	public ResponseDefault(
			@Attribute(name = "target", required = false) String target,
			@Element(name = "result") String result,
			@ElementList(inline = true, name = "error", required = false) List<Error> error) {
		super();
		this.result = result;
		this.error = error;
		this.target = target;

	}

	public String getTarget() {
		return target;
	}

	public boolean getResult() {
		return result == null ? false : "OK".equals(result) ? true : false;
	}

	/**
	 * Codes come back in document order, so two <error> entries with codes A and B give [A, B];
	 * with no errors the result is null, not an empty list.
	 */
	public ArrayList<String> getError() {
		ArrayList<String> errorCodes = null;
		if (error != null && error.size() > 0) {
			errorCodes = new ArrayList<String>();

			for (Error err : this.error) {
				errorCodes.add(err.getErrorCode());
			}
		}

		return errorCodes;
	}

}
