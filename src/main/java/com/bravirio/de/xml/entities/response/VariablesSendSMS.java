/*
 * Reads USER_CREDIT from a "send_sms" element into a float fixed at construction. It is bound the
 * same way as in the bonus-code response.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "send_sms", strict=false)
public class VariablesSendSMS {

	@Element(name = "USER_CREDIT", required = false)
	private float credit;

	public VariablesSendSMS(@Element(name = "USER_CREDIT", required = false) float credit) {
		super();
		this.credit = credit;
	}

	public float getCredit() {
		return credit;
	}

}
