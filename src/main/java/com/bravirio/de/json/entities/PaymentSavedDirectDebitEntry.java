/*
 * One saved bank account bound by Jackson from JSON, with unknown keys skipped and every value
 * read through getters.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PaymentSavedDirectDebitEntry {

	@JsonProperty("bank")
	private String bank;

	@JsonProperty("bic")
	private String bic;

	@JsonProperty("cca2")
	private String cca2;

	@JsonProperty("holder")
	private String holder;

	/**
	 * iban and bic are plain strings taken as sent; this class does not validate or format them.
	 */
	@JsonProperty("iban")
	private String iban;

	/**
	 * id is 0 when the key is missing.
	 */
	@JsonProperty("id")
	private int id;

	
	@JsonIgnore
	public String getBank() {
		return bank;
	}

	@JsonIgnore
	public String getBic() {
		return bic;
	}

	@JsonIgnore
	public String getCca2() {
		return cca2;
	}

	@JsonIgnore
	public String getHolder() {
		return holder;
	}

	@JsonIgnore
	public String getIban() {
		return iban;
	}

	@JsonIgnore
	public int getId() {
		return id;
	}

}
