/*
 * Prepares a POST to the lost-password endpoint for a given email address and parses the reply
 * into one InitPasswordReset object. It needs no stored credentials, so getPingHost returns null.
 * The JSON body built by buildUri is handed out through getToken, so buildUri must run before
 * getToken or the body is null.
 */
package com.bravirio.de.api.request;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.InitPasswordReset;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import org.json.JSONObject;

import app.chat.inject.AppHelpers;

public class InitPasswordResetRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	private String body;

	public String email;

	@Override
	public String getPingHost() {
		return null;
	}
	
	public InitPasswordResetRequest(String email) {
		this.email = email;
	}

	public InitPasswordReset parseInitPasswordReset(String data)
			throws Exception {
		InitPasswordReset entry = this.mapper.readValue(data,
				InitPasswordReset.class);
		return entry;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.email)) {
			throw new NullPointerException(
					"InitPasswordResetBuilder - email can not be null");
		}
		String email = this.email;
		this.uri = "/account/lost_password";

		JSONObject object = new JSONObject();
		object.put("reset_using", "email");
		object.put("value", email);
		this.body = object.toString();

	}

	@Override
	public String getUri() {
		return this.uri;
	}

	@Override
	public String getApiBase() {
		return ConnectionWrapper.HttpMethod.POST.toString();
	}

	@Override
	public String getToken() {
		return this.body;
	}
}
