/*
 * Prepares a POST that redeems a voucher code on the current account and parses the reply into a
 * RedeemAVoucher object. The constructor loads the customer id and auth token from the default
 * shared preferences. The caller must assign voucherCode before buildUri, which checks the id
 * first and then the code before writing the path. Everything travels in the path and query
 * string, so getToken returns null and no body is sent.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.RedeemAVoucher;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers;

public class RedeemVoucherRequest implements ServiceUrls {

	private final ObjectMapper mapper = new ObjectMapper(null, null,
			null);

	private String uri;

	public String customerId;

	/**
	 * Left null by the constructor, so it must be set before buildUri.
	 */
	public String voucherCode;

	public String authToken;

	@Override
	public String getPingHost() {
		return this.authToken;
	}
	
	public RedeemVoucherRequest(Context context) {
		super();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// A missing id becomes "-1" through the int default.
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
	}

	public RedeemAVoucher parseRedeemVoucher(String data) throws Exception {
		RedeemAVoucher entry = this.mapper.readValue(data,
				RedeemAVoucher.class);
		return entry;
	}

	public void buildUri() throws Exception {
		if (AppHelpers.Helpers.isBlank(this.customerId)) {
			throw new NullPointerException(
					"RedeemVoucherBuilder - id can not be null");
		}
		// A voucherCode that was never assigned is still null at this point and is rejected here.
		if (AppHelpers.Helpers.isBlank(this.voucherCode)) {
			throw new NullPointerException(
					"RedeemVoucherBuilder - voucherCode can not be null");
		}

		String id = this.customerId;
		String code = this.voucherCode;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception("getPostRedeemVoucher with id == null");
		} else {
			if (AppHelpers.Helpers.isBlank(code)) {
				throw new Exception(
						"getPostRedeemVoucher with voucherCode == null");
			} else {
				// The code is percent-encoded as one path segment. Example: id "42", code "AB12"
				// gives "/account/42/payment/voucher/AB12?return_credit=1".
				this.uri = "/account/%id/payment/voucher/%voucher_code?return_credit=1".replace("%id", id)
						.replace("%voucher_code", Uri.encode(code));
			}
		}
	}

	/**
	 * Holds the path with its return_credit=1 query once buildUri has run, and null before that.
	 */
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
		return null;
	}
}
