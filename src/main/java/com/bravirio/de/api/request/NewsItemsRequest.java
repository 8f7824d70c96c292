/*
 * Prepares a GET for the account's news items and parses the JSON array reply into
 * GetNewsItemsEntry objects. The constructor reads the customer id and auth token from the default
 * shared preferences. buildUri stores the path that getUri later returns, so the order is
 * constructor, buildUri, getUri. getToken always returns null because this request sends no body.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.GetNewsItemsEntry;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.inject.AppHelpers;

public class NewsItemsRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	private String customerId;

	public String authToken;

	@Override
	public String getPingHost() {
		return this.authToken;
	}
	
	public NewsItemsRequest(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// With no stored CUSTOMER_ID the id text is "-1", which still passes into the path.
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
	}

	public ArrayList<GetNewsItemsEntry> parseNewsItems(String data)
			throws Exception {
		ArrayList<GetNewsItemsEntry> entries = new ArrayList<GetNewsItemsEntry>();
		// A reply that is a JSON object rather than an array makes readValue throw, and that
		// exception propagates to the caller.
		entries.addAll(Arrays.asList(this.mapper.readValue(data,
				GetNewsItemsEntry[].class)));
		return entries;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.customerId)) {
			throw new NullPointerException(
					"GetNewsItemsBuilder - id can not be null");
		}
		String id = this.customerId;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception("getGetPhoneNumberList with id == null");
		} else {
			// Example: id "42" gives "/account/42/news".
			this.uri = "/account/%id/news".replace("%id", id);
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
