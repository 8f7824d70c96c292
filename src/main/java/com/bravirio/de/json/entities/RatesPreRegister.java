/*
 * Rate tables read from JSON in one currency, split into a discount list and a normal list of
 * RatesEntry rows. A list is null, not empty, when its key is absent.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RatesPreRegister {
	@JsonProperty("currency")
	private String currency;
	@JsonProperty("discount")
	private ArrayList<RatesEntry> discount;
	@JsonProperty("normal")
	private ArrayList<RatesEntry> normal;

	@JsonIgnore
	public String getCurrency() {
		return currency;
	}

	@JsonIgnore
	public ArrayList<RatesEntry> getDiscount() {
		return discount;
	}

	@JsonIgnore
	public ArrayList<RatesEntry> getNormal() {
		return normal;
	}
}
