/*
 * One purchasable package bound by Jackson from JSON, with unknown keys skipped. Its price,
 * currency, period and allowance come from the reply and are read through getters.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PaymentPackagesEntry {

	@JsonProperty("allowance_seconds")
	private int allowanceSeconds;

	// Internal only
	public String country3Letters;
	/**
	 * Like country3Letters above and priceAndCurrency below, countryName has no JSON annotation;
	 * it stays null until other app code fills it.
	 */
	public String countryName;

	@JsonProperty("currency")
	private String currency;

	@JsonProperty("display_position")
	private int displayPosition;

	/**
	 * id is a String here, unlike the int ids of most of the other entry classes.
	 */
	@JsonProperty("id")
	private String id;

	@JsonProperty("period_length")
	private int periodLength;

	@JsonProperty("period_type")
	private String periodType;

	/**
	 * price is a float, so a value such as 9.99 is held as a binary approximation, and it is 0
	 * when missing.
	 */
	@JsonProperty("price")
	private float price;

	
	// Internal
	public String priceAndCurrency;
	

	@JsonIgnore
	public int getAllowanceSeconds() {
		return allowanceSeconds;
	}

	@JsonIgnore
	public String getCurrency() {
		return currency;
	}
	
	@JsonIgnore
	public int getDisplayPosition() {
		return displayPosition;
	}
	
	@JsonIgnore
	public String getId() {
		return id;
	}

	@JsonIgnore
	public int getPeriodLength() {
		return periodLength;
	}

	@JsonIgnore
	public String getPeriodType() {
		return periodType;
	}

	@JsonIgnore
	public float getPrice() {
		return price;
	}

}
