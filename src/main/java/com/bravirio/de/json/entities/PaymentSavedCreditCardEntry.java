/*
 * One saved card bound by Jackson from JSON, with unknown keys skipped. All values are read back
 * through getters, and with private fields and no setters none can be changed through this class
 * after binding.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PaymentSavedCreditCardEntry {

	@JsonProperty("bank")
	private String bank;

	@JsonProperty("brand")
	private String brand;

	@JsonProperty("cca3")
	private String cca3;

	/**
	 * expiryMonth and expiryYear are separate ints taken as sent; both are 0 when their keys are
	 * missing.
	 */
	@JsonProperty("expiry_month")
	private int expiryMonth;

	@JsonProperty("expiry_year")
	private int expiryYear;

	@JsonProperty("holder")
	private String holder;

	/**
	 * id is an int and is kept apart from registrationId, which is a separate string key.
	 */
	@JsonProperty("id")
	private int id;

	/**
	 * number is kept as a string exactly as the server sends it, with no formatting or checking
	 * here.
	 */
	@JsonProperty("number")
	private String number;

	@JsonProperty("registration_id")
	private String registrationId;

	@JsonProperty("subtype")
	private String subtype;

	@JsonProperty("type")
	private String type;

	
	@JsonIgnore
	public String getBank() {
		return bank;
	}

	@JsonIgnore
	public String getBrand() {
		return brand;
	}

	@JsonIgnore
	public String getCca3() {
		return cca3;
	}

	@JsonIgnore
	public int getExpiryMonth() {
		return expiryMonth;
	}

	@JsonIgnore
	public int getExpiryYear() {
		return expiryYear;
	}

	@JsonIgnore
	public String getHolder() {
		return holder;
	}

	@JsonIgnore
	public int getId() {
		return id;
	}

	@JsonIgnore
	public String getNumber() {
		return number;
	}

	@JsonIgnore
	public String getRegistrationId() {
		return registrationId;
	}

	@JsonIgnore
	public String getSubtype() {
		return subtype;
	}

	@JsonIgnore
	public String getType() {
		return type;
	}
	
}
