/*
 * Variables for sending an SMS: receiver number, sender id and text, all required to be non-empty.
 */
package com.bravirio.de.xml.entities.request;

import com.bravirio.de.exceptions.ValidationException;
import com.bravirio.de.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables")
public class VariablesSendSMS extends Variables {
	/**
	 * Field names differ from element names: targetNumber is written as sms_receiver_nr and
	 * ownNumber as sms_sender_id.
	 */
	@Element(name = "sms_receiver_nr")
	private final String targetNumber;
	@Element(name = "sms_sender_id")
	private final String ownNumber;

	@Element(name = "sms_text")
	private final String text;

	public VariablesSendSMS(String targetNumber, String ownNumber, String text) throws ValidationException {
		// Here the exception messages are full sentences rather than a bare field key, and each
		// check rejects an empty string as well as null.
		if (StringUtils.isEmpty(targetNumber))
			throw new ValidationException("VariablesSendSMS: targetNumber can not be NULL");
		if (StringUtils.isEmpty(ownNumber))
			throw new ValidationException("VariablesSendSMS: ownNumber can not be NULL");
		if (StringUtils.isEmpty(text))
			throw new ValidationException("VariablesSendSMS: text can not be NULL");
		this.targetNumber = targetNumber;
		this.ownNumber = ownNumber;
		this.text = text;
	}
}
