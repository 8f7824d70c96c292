/*
 * Holds the "available" flag of an availability response; if the key is missing, the flag stays
 * false, the boolean default.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AccountAvailable {
	@JsonProperty("available")
	private boolean available;

	@JsonIgnore
	public boolean isAvailable() {
		return available;
	}
}
