/*
 * One purchasable product bound by Jackson from JSON, made up of an id, a price with its currency
 * and a display position, all read through getters.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PaymentProductEntry {

	@JsonProperty("currency")
	private String currency;

	@JsonProperty("display_position")
	private int displayPosition;

	@JsonProperty("id")
	private String id;

	/**
	 * price is a float and currency is a separate string; the class never joins them into one
	 * display value.
	 */
	@JsonProperty("price")
	private float price;

	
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
	public float getPrice() {
		return price;
	}

}
