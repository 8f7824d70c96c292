/*
 * Prepares a GET for the account's dial-in list and parses the JSON array reply into
 * GetDialinListEntry objects. Credentials come from the default shared preferences when the object
 * is constructed, so later preference changes are not seen by an existing instance. Callers run
 * buildUri, then read getUri, getApiBase (the verb name "GET" via the HttpMethod enum) and
 * getToken, which is always null here.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.GetDialinListEntry;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.inject.AppHelpers;

public class DialinListRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	private String customerId;

	public String authToken;

	@Override
	public String getPingHost() {
		return this.authToken;
	}
	
	public DialinListRequest(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// getInt falls back to -1, so with no stored id the path built later is
		// "/account/-1/dialins".
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
	}

	public ArrayList<GetDialinListEntry> parseDialinList(String data)
			throws Exception {
		ArrayList<GetDialinListEntry> entries = new ArrayList<GetDialinListEntry>();
		// Jackson reads the whole string as an array of entries. An empty array "[]" gives an
		// empty list.
		entries.addAll(Arrays.asList(this.mapper.readValue(data,
				GetDialinListEntry[].class)));
		return entries;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.customerId)) {
			throw new NullPointerException(
					"GetDialinListBuilder - id can not be null");
		}
		String id = this.customerId;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception("getGetPhoneNumberList with id == null");
		} else {
			// Example: id "42" gives "/account/42/dialins".
			this.uri = "/account/%id/dialins".replace("%id", id);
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
