/*
 * Holds account details from the variables block of a credit-read reply: customer id, login,
 * email, credit, currency and language. Every element is optional and the root is non-strict.
 * Values are set once in the constructor and exposed only through getters.
 */
package com.bravirio.de.xml.entities.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesAccountCreditRead {
	@Element(name = "USER_CUSTID", required = false)		private int custId;
	@Element(name = "USER_LOGIN", required = false)			private String login;
	@Element(name = "USER_EMAIL", required = false)			private String email;
	/**
	 * The credit is held as a float, so decimal text such as "12.10" is stored as the nearest
	 * binary float and may not be exact.
	 */
	@Element(name = "USER_CREDIT", required = false)		private float credit;
	@Element(name = "USER_CURRENCY", required = false)		private String currency;
	@Element(name = "LANGUAGE", required = false)			private String language;
	

	public VariablesAccountCreditRead(
		@Element(name = "USER_CUSTID", required = false) int custId,
		@Element(name = "USER_LOGIN", required = false) String login,
		@Element(name = "USER_EMAIL", required = false) String email,
		@Element(name = "USER_CREDIT", required = false) float credit,
		@Element(name = "USER_CURRENCY", required = false) String currency,
		@Element(name = "LANGUAGE", required = false) String language) {
		this.custId = custId;
		this.login = login;
		this.email = email;
		this.credit = credit;
		this.currency = currency;
		this.language = language;
	}

	public int getCustId() {
		return custId;
	}

	public String getLogin() {
		return login;
	}

	public String getEmail() {
		return email;
	}

	public float getCredit() {
		return credit;
	}

	public String getCurrency() {
		return currency;
	}

	public String getLanguage() {
		return language;
	}
}
