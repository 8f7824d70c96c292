/*
 * One rate row with mobile, landline and SMS prices for a country, or a section header row that
 * carries only text.
 */
package com.bravirio.de.json.entities;

import app.chat.inject.AppHelpers.Helpers;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RatesEntry {
	public String countryName;

	public String cca2;
	@JsonProperty("cca3")
	private String cca3;
	@JsonProperty("mobile")
	private float mobile;
	@JsonProperty("landline")
	private float landline;
	@JsonProperty("sms")
	private float sms;
	public String sectionText;

	public String isDealPrice = null;

	@JsonIgnore
	public String getCca3() {
		// Requires cca3 to be set, since a null code throws NullPointerException here; for example
		// "deu" is returned as "DEU".
		return cca3.toUpperCase();
	}

	@JsonIgnore
	public float getLandline() {
		return landline;
	}

	@JsonIgnore
	public float getMobile() {
		return mobile;
	}

	@JsonIgnore
	public RatesEntry getSection(final String text) {
		sectionText = text;
		return this;
	}

	@JsonIgnore
	public float getSms() {
		return sms;
	}

	@JsonIgnore
	public boolean isSection() {
		// A row counts as a header only when both the name and the code are blank.
		return Helpers.isBlank(countryName) && Helpers.isBlank(cca3);
	}
}
