/*
 * Prepares a GET for the rates tied to the current account and parses the JSON array reply into
 * RatesEntry objects. The constructor takes the customer id and auth token from the default shared
 * preferences. Call buildUri before getUri, because getUri otherwise returns null. getToken always
 * returns null because no body is sent.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.RatesEntry;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.inject.AppHelpers;

public class RatesRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	public String customerId;

	public String authToken;

	@Override
	public String getPingHost() {
		return this.authToken;
	}
	
	public RatesRequest(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// An absent CUSTOMER_ID gives -1, so the id text is "-1" and never null.
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
	}

	public ArrayList<RatesEntry> parseRates(String data) throws Exception {
		ArrayList<RatesEntry> entries = new ArrayList<RatesEntry>();
		// The array from Jackson is copied into an ArrayList so the result can grow or shrink.
		entries.addAll(Arrays.asList(this.mapper.readValue(data,
				RatesEntry[].class)));
		return entries;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.customerId)) {
			throw new NullPointerException(
					"AddDialinBuilder - id can not be null");
		}
		String id = this.customerId;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception("getGetRatesList with id == null");
		} else {
			// Example: id "42" gives "/account/42/rates".
			this.uri = "/account/%id/rates".replace("%id", id);
		}
	}

	@Override
	public String getUri() {
		return this.uri;
	}

	@Override
	public String getApiBase() {
		return ConnectionWrapper.HttpMethod.GET.toString();
	}

	@Override
	public String getToken() {
		return null;
	}
}
