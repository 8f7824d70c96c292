/*
 * One name and value pair from a checkout form or instruction list, bound from the JSON keys
 * "name" and "value" and exposed read-only.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PerformCheckoutFields {
	@JsonProperty("name")
	private String name;
	@JsonProperty("value")
	private String value;

	@JsonIgnore
	public String getName() {
		return name;
	}

	@JsonIgnore
	public String getValue() {
		return value;
	}
}
