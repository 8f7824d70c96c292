/*
 * Maps the response element of a registration reply onto a read-only object through Simple XML
 * constructor injection. Each constructor parameter carries the same annotation as its field,
 * which lets the parser pair parsed values with fields. Callers read success from getResult, and
 * read failures either as plain error codes or as whole ErrorNew entries. The root is non-strict,
 * so extra elements and attributes in the reply are skipped.
 */
package com.bravirio.de.xml.entities.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class ResponseRegistrationNew {
	private static final String TAG = ResponseRegistrationNew.class.getName();

	@Element(name = "result") private final String result;
	/**
	 * Error elements sit inline as repeated children of response, with no wrapper element; the
	 * list is optional.
	 */
	@ElementList(name = "error", inline = true, required = false) private final List<ErrorNew> error;
	@Attribute(name = "target", required = false) private final String target;

	public ResponseRegistrationNew(
		@Attribute(name = "target", required = false) String target,
		@Element(name = "result") String result,
		@ElementList(name = "error", inline = true, required = false) List<ErrorNew> error) {
		this.result = result;
		this.error = error;
		this.target = target;
	}

	public String getTarget() {
		return target;
	}

	/**
	 * True only when the result text is exactly "OK"; leading or trailing spaces or another letter
	 * case give false.
	 */
	public boolean getResult() {
		return (result != null) && "OK".equals(result);
	}

	/**
	 * Returns null, not an empty list, when there are no errors, so callers must null-check.
	 * Otherwise it holds one code per entry, in document order.
	 */
	public ArrayList<String> getError() {
		ArrayList<String> errorArray = null;

		if (error != null && error.size() > 0) {
			errorArray = new ArrayList<String>();
			
			for (ErrorNew errorObject : error) {
				errorArray.add(errorObject.getErrorCode());
			}
		}

		return errorArray;
	}
	
	/**
	 * Copies the entries into a new list, so callers can change the returned list without touching
	 * the parsed one. It is also null when empty.
	 */
	public ArrayList<ErrorNew> getErrorObjects() {
		ArrayList<ErrorNew> errorObjects = null;

		if (error != null && error.size() > 0) {
			errorObjects = new ArrayList<ErrorNew>();
			
			for (ErrorNew errorObject : error) {
				errorObjects.add(errorObject);
			}
		}

		return errorObjects;
	}
}
