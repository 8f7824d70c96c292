/*
 * Prepares a POST asking for SIP credentials for a phone number on the current account, and parses
 * the reply into a GetSipCredentials object. The constructor reads the customer id and auth token
 * from the default shared preferences. number must be assigned by the caller before buildUri.
 * buildUri writes both the path and the JSON body, which getUri and getToken then return.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.GetSipCredentials;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import org.json.JSONObject;

import app.chat.inject.AppHelpers;

public class SipCredentialsRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	public String customerId;

	public String authToken;

	private String body;

	/**
	 * Not set by the constructor, so it stays null until a caller assigns it.
	 */
	public String number;

	@Override
	public String getPingHost() {
		return this.authToken;
	}
	
	public SipCredentialsRequest(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// With no stored CUSTOMER_ID this becomes "-1".
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
	}

	public GetSipCredentials parseSipCredentials(String data) throws Exception {
		GetSipCredentials entry = this.mapper.readValue(data,
				GetSipCredentials.class);
		return entry;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.customerId)) {
			throw new NullPointerException(
					"GetSipCredentialsBuilder - id can not be null");
		}
		// The id is checked before the number, so an unassigned number is reported only when the
		// id passes.
		if (AppHelpers.Helpers.isBlank(this.number)) {
			throw new NullPointerException(
					"GetSipCredentialsBuilder - number can not be null");
		}
		String id = this.customerId;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception("getPostRegisterPushToken with id == null");
		} else {
			// Example: id "42" gives "/account/42/messaging/sip".
			this.uri = "/account/%id/messaging/sip".replace("%id", id);
		}
		// The body holds the number under a single key. For number "123" it is an object with
		// number set to "123".
		JSONObject object = new JSONObject();
		object.put("number", number);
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
