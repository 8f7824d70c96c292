/*
 * Holds server, username and password read by Jackson from one JSON reply, skipping unknown keys;
 * values are read back through getters.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GetSipCredentials {

	/**
	 * Each of the three strings is null when its key is missing.
	 */
	@JsonProperty("password")
	private String password;

	@JsonProperty("server")
	private String server;
	
	@JsonProperty("username")
	private String username;
	

	@JsonIgnore
	public String getPassword() {
		return password;
	}

	@JsonIgnore
	public String getServer() {
		return server;
	}

	@JsonIgnore
	public String getUsername() {
		return username;
	}

	
}
