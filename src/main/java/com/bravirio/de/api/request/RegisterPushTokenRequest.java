/*
 * Registers the device's push token with the current account by preparing a POST whose JSON body
 * carries the token, an app identifier and an install id. The constructor snapshots all of these,
 * with the customer id and auth token, so a push token that changes later is not reflected in an
 * existing instance. buildUri validates the values in a fixed order, builds the path, then builds
 * the body. getUri and getToken return nothing useful until it has run. getPingHost hands back the
 * auth token.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import app.chat.inject.AppHelpers;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.AppUrls;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

public class RegisterPushTokenRequest implements ServiceUrls {

	private String uri;

	public String customerId;

	public String authToken;

	private String body;

	public String app;

	public String token;

	public String appInstallId;

	public RegisterPushTokenRequest(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// The int default -1 makes a missing id the string "-1".
		this.customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		this.authToken = prefs.getString("AUTH_TOKEN", null);
		// Read once here from shared app state and never refreshed afterwards.
		this.app = AppUrls.getAppId();
		this.token = AppPreferences.getPushToken();
		this.appInstallId = AppPreferences.clientId;
	}

	@Override
	public String getApiBase() {
		return ConnectionWrapper.HttpMethod.POST.toString();
	}

	@Override
	public String getPingHost() {
		return this.authToken;
	}

	@Override
	public String getToken() {
		return this.body;
	}

	public void buildUri() throws Exception {
		// Checks run as token, app, install id, then customer id, so the first missing value names
		// the error message.
		if (AppHelpers.Helpers.isBlank(this.token)) {
			throw new NullPointerException(
					"RegisterPushTokenBuilder - token can not be null");
		}
		if (AppHelpers.Helpers.isBlank(this.app)) {
			throw new NullPointerException(
					"RegisterPushTokenBuilder - app can not be null");
		}
		if (AppHelpers.Helpers.isBlank(this.appInstallId)) {
			throw new NullPointerException(
					"RegisterPushTokenBuilder - appInstallId can not be null");
		}
		if (AppHelpers.Helpers.isBlank(this.customerId)) {
			throw new NullPointerException(
					"RegisterPushTokenBuilder - id can not be null");
		}
		String id = this.customerId;
		if (AppHelpers.Helpers.isBlank(id)) {
			throw new Exception("getPostRegisterPushToken with id == null");
		} else {
			// Example: id "42" gives "/account/42/messaging/push".
			this.uri = "/account/%id/messaging/push".replace("%id", id);
		}
		// Built only after the path, so any exception above leaves body null. The keys are token,
		// app and app_install_id, which hold the three constructor snapshots.
		JSONObject object = new JSONObject();
		object.put("token", token);
		object.put("app", app);
		object.put("app_install_id", appInstallId);
		this.body = object.toString();

	}

	@Override
	public String getUri() {
		return this.uri;
	}
}
