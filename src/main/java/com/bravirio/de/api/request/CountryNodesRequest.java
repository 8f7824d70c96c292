/*
 * Builds a GET request for the current account's node list and turns the JSON reply into a list of
 * CountryNode objects. The constructor captures the customer id and auth token from the default
 * shared preferences. buildUri must run before getUri, which otherwise returns null. getApiBase
 * supplies the HTTP verb name, and getToken supplies no request body.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.CountryNode;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.inject.AppHelpers;

public class CountryNodesRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	public String customerId;

	public String authToken;

	@Override
	public String getPingHost() {
		return this.authToken;
	}
	
	public CountryNodesRequest(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// A missing CUSTOMER_ID yields the int default -1, so the id string becomes "-1" rather
		// than null.
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
	}

	public ArrayList<CountryNode> parseCountryNodes(String data)
			throws Exception {
		ArrayList<CountryNode> entries = new ArrayList<CountryNode>();
		// The reply must be a JSON array. The fixed-size list from Arrays.asList is copied into a
		// resizable ArrayList that callers may change.
		entries.addAll(Arrays.asList(this.mapper.readValue(data,
				CountryNode[].class)));
		return entries;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.customerId)) {
			throw new NullPointerException(
					"GetCountryNodesForAccountBuilder - id can not be null");
		}
		String id = this.customerId;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception(
					"getGetCountryNodesForAccount with id == null");
		} else {
			this.uri = "/account/%id/node".replace("%id", id);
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
