/*
 * Holds the account profile from the variables block of a login reply. Unlike most classes here,
 * every element except USER_AUTO_TOPUP is required, so a reply missing any one of them fails to
 * parse instead of yielding defaults. The root is non-strict, so undeclared elements are skipped.
 * Values are fixed in the constructor and read through getters.
 */
package com.bravirio.de.xml.entities.response;

import com.bravirio.de.util.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "variables", strict = false)
public class VariablesLogin {
	@Element(name = "USER_CUSTID")			protected final int		customerId;
	@Element(name = "USER_CREDIT")			protected final float	credit;
	@Element(name = "USER_CURRENCY_SYMBOL")	protected final String	currencySymbol;
	@Element(name = "USER_CURRENCY")		protected final String	currency;
	@Element(name = "USER_NODE")			protected final String	node;
	/**
	 * The USER_DIALCODE element is stored as cliPrefix and returned by getCLIPrefix.
	 */
	@Element(name = "USER_DIALCODE")		protected final String	cliPrefix;
	@Element(name = "USER_EMAIL")			protected final String	email;
	@Element(name = "USER_LOGIN")			protected final String	username;
	@Element(name = "USER_PASSWORD")		protected final String	password;
	@Element(name = "USER_COUNTRY_CODE")	protected final String	countryCode;
	@Element(name = "USER_CALL_TOTAL")	protected final int		userCallTotal;
	@Element(name = "USER_INVOICE_COUNT")	protected final int		userInvoiceCount;
	/**
	 * The only optional element here; when it is missing the field is null.
	 */
	@Element(name = "USER_AUTO_TOPUP", required = false)	protected final String	userAutoTopup;


	/**
	 * Parameter order differs from field order. Simple pairs each parameter with its field by
	 * annotation name, not by position, so reordering is harmless as long as the names match.
	 */
	public VariablesLogin(
		@Element(name = "USER_COUNTRY_CODE") 		String countryCode,
		@Element(name = "USER_PASSWORD") 			String password,
		@Element(name = "USER_LOGIN") 				String username,
		@Element(name = "USER_EMAIL") 				String email,
		@Element(name = "USER_DIALCODE") 			String cliPrefix,
		@Element(name = "USER_NODE") 				String node,
		@Element(name = "USER_CURRENCY") 			String currency,
		@Element(name = "USER_CUSTID") 				int customerId,
		@Element(name = "USER_CREDIT") 				float credit,
		@Element(name = "USER_CURRENCY_SYMBOL") 	String currencySymbol,
		@Element(name = "USER_CALL_TOTAL") 		int userCallTotal,
		@Element(name = "USER_INVOICE_COUNT") 		int userInvoiceCount,
		@Element(name = "USER_AUTO_TOPUP", required = false) 		String userAutoTopup) {
		this.customerId = customerId;
		this.credit = credit;
		this.currencySymbol = currencySymbol;
		this.currency = currency;
		this.node = node;
		this.cliPrefix = cliPrefix;
		this.email = email;
		this.username = username;
		this.password = password;
		this.countryCode = countryCode;
		this.userCallTotal = userCallTotal;
		this.userInvoiceCount = userInvoiceCount;
		this.userAutoTopup = userAutoTopup;
	}

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return username;
	}

	public String getEmail() {
		return email;
	}

	public float getCredit() {
		return credit;
	}

	public String getCLIPrefix() {
		return cliPrefix;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public int getCustomerId() {
		return customerId;
	}

	public String getNode() {
		return node;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCurrency() {
		return currency;
	}

	public int getUserCallTotal() {
		return userCallTotal;
	}

	public int getUserInvoiceCount() {
		return userInvoiceCount;
	}

	/**
	 * Turns the text flag into a boolean by asking StringUtils.isEqual whether it matches "ON".
	 */
	public boolean getUserAutoTopup() {
		return StringUtils.isEqual(userAutoTopup, "ON");
	}
}
