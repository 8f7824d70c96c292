/*
 * Binds a login response to its account id, token and type; there are no setters, so only
 * deserialization fills them, and its keys match CreateNewAccount's.
 */
package com.bravirio.de.json.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AuthenticatingLogin {
	@JsonProperty("account_id")
	private String accountId;
	@JsonProperty("token")
	private String token;
	@JsonProperty("type")
	private String type;

	@JsonIgnore
	public String getAccountId() {
		return accountId;
	}
	@JsonIgnore
	public String getToken() {
		return token;
	}
	@JsonIgnore
	public String getType() {
		return type;
	}
}
