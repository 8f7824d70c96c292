package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of an API error response: a code, the field it concerns and a message. Deserialized
 * either from a bare array of entries or from the "errors" list of APIErrors.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class APIErrorEntry {
	@JsonProperty("code")
	private String code;

	@JsonProperty("field")
	private String field;

	@JsonProperty("message")
	private String message;

	@JsonIgnore
	public String getCode() {
		return code;
	}

	@JsonIgnore
	public String getField() {
		return field;
	}

	@JsonIgnore
	public String getMessage() {
		return message;
	}
}
