/*
 * One payment method bound by Jackson from JSON, made up of a type string and a display position
 * that are read through getters.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PaymentMethodEntry {

	/**
	 * displayPosition is 0 when the key is absent.
	 */
	@JsonProperty("display_position")
	private int displayPosition;

	@JsonProperty("type")
	private String type;

	
	@JsonIgnore
	public int getDisplayPosition() {
		return displayPosition;
	}

	@JsonIgnore
	public String getType() {
		return type;
	}
	
}
