/*
 * Wraps the status string returned when a password reset is started, with a helper to test it.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class InitPasswordReset {

	@JsonIgnore
	public static final String STATUS_NOT_FOUND = "not_found";

	@JsonIgnore
	public static final String STATUS_OK = "ok";
	
	
	@JsonProperty("status")
	private String status;

	
	@JsonIgnore
	public String getStatus() {
		return status;
	}

	@JsonIgnore
	public boolean isStatusOk() {
		
		// The comparison ignores case and is called on the constant, so a null status gives false;
		// "OK" gives true and "not_found" gives false.
		if (STATUS_OK.equalsIgnoreCase(status)) {
			return true;
		}
		
		return false;
		
	}


}
