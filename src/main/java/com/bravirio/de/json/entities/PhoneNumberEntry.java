/*
 * One phone number record from JSON, holding its three-letter country code, id, number, status,
 * type and validation flag, all read-only.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneNumberEntry {
	@JsonProperty("cca3")
	private String cca3;
	/**
	 * When "id" is absent the field keeps Java's default of 0, so a 0 cannot be told apart from a
	 * missing id.
	 */
	@JsonProperty("id")
	private int id;
	@JsonProperty("number")
	private String number;
	@JsonProperty("status")
	private String status;
	@JsonProperty("type")
	private String type;
	/**
	 * Likewise stays false when "validated" is absent.
	 */
	@JsonProperty("validated")
	private boolean validated;

	@JsonIgnore
	public String getCca3() {
		return cca3;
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
	public String getStatus() {
		return status;
	}

	@JsonIgnore
	public String getType() {
		return type;
	}

	@JsonIgnore
	public boolean isValidated() {
		return validated;
	}
}
