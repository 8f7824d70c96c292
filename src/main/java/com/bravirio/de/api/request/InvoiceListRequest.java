/*
 * Prepares a GET for the account's invoice list and parses the JSON array reply into
 * GetInvoiceListEntry objects. The customer id and auth token are read once from the default
 * shared preferences in the constructor. buildUri fills the path that getUri returns, so it must
 * be called first. getApiBase yields the verb name, and getToken yields no body.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.GetInvoiceListEntry;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.inject.AppHelpers;

public class InvoiceListRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	private String customerId;

	public String authToken;

	@Override
	public String getPingHost() {
		return this.authToken;
	}
	
	public InvoiceListRequest(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// String.valueOf never returns null, so an absent preference becomes the text "-1".
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
	}

	public ArrayList<GetInvoiceListEntry> parseInvoiceList(String data)
			throws Exception {
		ArrayList<GetInvoiceListEntry> entries = new ArrayList<GetInvoiceListEntry>();
		entries.addAll(Arrays.asList(this.mapper.readValue(data,
				GetInvoiceListEntry[].class)));
		return entries;
	}

	public void buildUri() throws Exception {
		// This first check compares against null only, and the blank case is left to the helper
		// check below.
		if (this.customerId == null) {
			throw new NullPointerException(
					"GetInvoiceListBuilder - id can not be null");
		}
		String id = this.customerId;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception("getGetInvoiceList with id == null");
		} else {
			// Example: id "7" gives "/account/7/invoices".
			this.uri = "/account/%id/invoices".replace("%id", id);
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
