/*
 * Maps the reply to an SMS send onto an object holding an optional result, error list, target
 * attribute and variables block. The root is strict (the Simple default), so an element or
 * attribute not declared here makes parsing fail. Callers check getResult first, then read the
 * error codes or the variables.
 */
package com.bravirio.de.xml.entities.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ResponseSendSMS {
	@Element(name = "result", required = false) private final String result;
	@ElementList(name = "error", inline = true, required = false) private final List<Error> error;
	@Attribute(name = "target", required = false) private final String target;
	@Element(name = "variables", required = false) private final VariablesSendSMS variables;

	public ResponseSendSMS(
		@Attribute(name = "target", required = false) String target,
		@Element(name = "result", required = false) String result,
		@Element(name = "variables", required = false) VariablesSendSMS variables,
		@ElementList(name = "error", inline = true, required = false) List<Error> error) {
		this.result = result;
		this.error = error;
		this.target = target;
		this.variables = variables;
	}

	public String getTarget() {
		return target;
	}

	/**
	 * Succeeds only on the exact text "OK"; a missing result gives false.
	 */
	public boolean getResult() {
		return (result != null) && "OK".equals(result);
	}

	/**
	 * Null when no error element is present; otherwise it holds one code per entry, in order.
	 */
	public ArrayList<String> getError() {
		ArrayList<String> errorArray = null;

		if (error != null && error.size() > 0) {
			errorArray = new ArrayList<String>();
			
			for (Error errorObject : error) {
				errorArray.add(errorObject.getErrorCode());
			}
		}

		return errorArray;
	}

	/**
	 * Null when the reply has no variables element.
	 */
	public VariablesSendSMS getVariables() {
		return variables;
	}
}
