/*
 * Binds an API error response body: the "errors" array becomes a list of APIErrorEntry items, and
 * any other top-level key is skipped.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * This Class is deserialized from the APIError response
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class APIErrors {
	@JsonProperty("errors")
	private List<APIErrorEntry> errors;

	@JsonIgnore
	public List<APIErrorEntry> getErrors() {
		return errors;
	}
}
