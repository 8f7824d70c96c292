/*
 * Voucher outcome from JSON as a type and a value, both kept as strings, so any numeric value must
 * be parsed by the caller.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedeemAVoucherResult {
	@JsonProperty("type")
	private String type;
	@JsonProperty("value")
	private String value;

	@JsonIgnore
	public String getType() {
		return type;
	}

	@JsonIgnore
	public String getValue() {
		return value;
	}
}
