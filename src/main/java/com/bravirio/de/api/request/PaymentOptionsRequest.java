/*
 * Prepares a GET for the account's payment options and parses the reply into a single
 * GetPaymentOptions object rather than a list. The customer id and auth token are read from the
 * default shared preferences at construction. customerId is public, so a caller may replace it
 * before buildUri. buildUri must precede getUri, and getToken yields no body.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.GetPaymentOptions;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers;

public class PaymentOptionsRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	public String customerId;

	public String authToken;

	@Override
	public String getPingHost() {
		return this.authToken;
	}
	
	public PaymentOptionsRequest(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// The default of -1 turns a missing id into the string "-1".
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
	}

	public GetPaymentOptions parsePaymentOptions(String data) throws Exception {
		// The reply must be one JSON object that Jackson can map onto GetPaymentOptions. Otherwise
		// readValue throws to the caller.
		GetPaymentOptions entry = this.mapper.readValue(data,
				GetPaymentOptions.class);
		return entry;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.customerId)) {
			throw new NullPointerException(
					"GetPaymentOptionsBuilder - id can not be null");
		}
		String id = this.customerId;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception("getGetPaymentOptions with id == null");
		} else {
			// Example: id "42" gives "/account/42/payment/options".
			this.uri = "/account/%id/payment/options".replace("%id", id);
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
