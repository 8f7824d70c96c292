package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The saved payment method an auto top-up charges. id reads 0 when absent, which callers treat as
 * "no payment method".
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class GetAutotopupPaymentMethod {
	@JsonProperty("id")
	private int id;
	@JsonProperty("type")
	private String type;
	@JsonProperty("description")
	private String description;

	@JsonIgnore
	public int getId() {
		return id;
	}

	@JsonIgnore
	public String getType() {
		return type;
	}

	@JsonIgnore
	public String getDescription() {
		return description;
	}
}
