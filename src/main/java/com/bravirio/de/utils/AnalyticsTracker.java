/*
 * Wraps one Mixpanel client in a single shared tracker that names the user and sends app events.
 * getInstance creates the tracker once, bound to the application context. initMixpanel must run
 * before any tracking, flush or reset call, because those methods use the mixpanel field, which
 * stays null until then. The user is identified by identifyIfLoggedIn, onLoginResult or
 * identifyAccount. Only identifyAccount sets the AppPreferences flag that identifyIfLoggedIn
 * checks before it shows a notification.
 */
package com.bravirio.de.utils;

import android.app.Activity;
import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.json.entities.GetAccountData;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

	/**
	 * Holds the application context rather than the caller's context, so the long-lived singleton
	 * does not keep an activity alive.
	 */
	private Context appContext;
	private static AnalyticsTracker instance;
	private static String apiToken = "YOUR_MIXPANEL_TOKEN";
	/**
	 * Null until initMixpanel runs.
	 */
	private MixpanelAPI mixpanel;

	private AnalyticsTracker(Context context) {
		this.appContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; later calls ignore
	 * their context argument.
	 */
	public static synchronized AnalyticsTracker getInstance(Context context) {
		if (instance == null) instance = new AnalyticsTracker(context);
		return instance;
	}

	/**
	 * Attaches these three fixed properties to every later event from this client; onLoginResult
	 * and identifyAccount call it after identifying the user.
	 */
	private void registerSuperProperties() {
		try {
			JSONObject superProperties = new JSONObject();
			superProperties.put("bravirio-Platform", "android");
			superProperties.put("bravirio-Request-Origin", "app");
			superProperties.put("bravirio-App", "dialin");
			mixpanel.registerSuperProperties(superProperties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public MixpanelAPI getMixpanel() {
		return mixpanel;
	}

	public void initMixpanel() {
		mixpanel = MixpanelAPI.getInstance(appContext, apiToken);
	}

	public void flush() {
		mixpanel.flush();
	}

	/**
	 * The client is fetched and identified only when a non-empty CLI is stored; otherwise mixpanel
	 * keeps its earlier value. Any exception, including one from a null client, is printed and
	 * swallowed.
	 */
	public void identifyIfLoggedIn(Activity activity) {
		try {
			if (AppPreferences.getOwnCli() != null && !AppPreferences.getOwnCli().isEmpty()) {
				initMixpanel();
				mixpanel.identify(AppPreferences.getOwnCli());
			}

			// Goes through getInstance, which returns this same singleton, and shows a
			// notification only after identifyAccount has set the flag.
			if (AppPreferences.isMixpanelIdentified())
				AnalyticsTracker.getInstance(appContext).getMixpanel().getPeople().showNotificationIfAvailable(activity);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void trackAddFavorite() {

		JSONObject properties = new JSONObject();
		mixpanel.track("AddFavorite", properties);

	}

	public void trackFirstInstall() {

		JSONObject properties = new JSONObject();

		mixpanel.track("First Install", properties);

	}


	public void resetTracking() {
		mixpanel.reset();
	}

	public void onLoginAttempt(LoginResult2 result, String email) {
	}

	public enum LoginResult2 {SUCCESS, FAILED, FORBIDDEN}

	/**
	 * Identifies the user by login, registers it as the "bravirio ID" super property, adds the
	 * fixed super properties and tracks "Login Success"; the result argument is not read.
	 */
	public void onLoginResult(LoginResult2 result, String login) {
		try {

			mixpanel.identify(login);

			// The inner try lets a JSONException on the ID property skip only that step, so the
			// rest still runs.
			try {
				JSONObject properties = new JSONObject();
				properties.put("bravirio ID", login);
				mixpanel.registerSuperProperties(properties);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			registerSuperProperties();
			JSONObject properties = new JSONObject();
			mixpanel.track("Login Success", properties);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public enum CallSource {FAVORITE, HISTORY, DIALPAD}

	/**
	 * Adds one key per source with an empty value; for example, DIALPAD sends "Call" with {"Call
	 * DialPad": ""}. A null source throws from the switch and is not caught here.
	 */
	public void trackCall(CallSource source) {
		JSONObject properties = new JSONObject();
		try {
			switch (source) {
				case FAVORITE:
					properties.put("Call Favorite", "");
					break;
				case HISTORY:
					properties.put("Call History", "");
					break;
				case DIALPAD:
					properties.put("Call DialPad", "");
					break;
			}
			mixpanel.track("Call", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns early on a null or empty id. Otherwise it identifies both events and the people
	 * profile, then copies the account fields into people properties. A null nested object throws,
	 * and the exception is swallowed before the flag is set.
	 */
	public void identifyAccount(GetAccountData accountData) {
		if (accountData.getId() == null || accountData.getId().isEmpty()) return;
		try {
			mixpanel.identify(accountData.getId());
			mixpanel.getPeople().identify(accountData.getId());
			JSONObject properties = new JSONObject();

			properties.put("$email", accountData.getEmail());
			properties.put("cca2", accountData.getCca2());
			properties.put("Country Node ID", accountData.getCountryNode().getId());
			properties.put("Credit charges day", accountData.getCredit().getCharges().getValue());
			properties.put("Credit charges month",
					accountData.getCredit().getCharges().getMonth());
			properties.put("Credit currency", accountData.getCredit().getCurrency());
			// The credit value is rounded by BravirioUtils.roundTwoDecimals and sent as a string.
			properties.put("Credit value",
					String.valueOf(BravirioUtils.roundTwoDecimals(accountData.getCredit().getValue())));
			properties.put("Invoice count", accountData.getInvoiceCount());
			properties.put("Invoice total", accountData.getInvoiceTotal());
			properties.put("Language", accountData.getLanguage());
			properties.put("Mailing", accountData.isMailing());
			properties.put("Service ID", accountData.getServiceId());
			properties.put("Special offer enabled", accountData.getSpecialOffer().isEnabled());
			properties.put("Special offer expiry date",
					accountData.getSpecialOffer().getExpiryDate());
			properties.put("Special offer percentage",
					accountData.getSpecialOffer().getBonusPercentage());
			properties.put("Status", accountData.getStatus());
			properties.put("bravirio ID", accountData.getId());

			mixpanel.getPeople().set(properties);

			registerSuperProperties();

			// Reached only after the people properties and super properties have been set without
			// an exception.
			AppPreferences.setMixpanelIdentified(appContext, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the clicked payment product, and adds the stored bonus code only when it is non-empty.
	 */
	public void trackCreditSelection(String paymentProduct) {
		final JSONObject properties = new JSONObject();
		try {
			properties.put("PaymentProductClicked", paymentProduct);
			final String bonusCode = BonusStore.getInstance(appContext).getBonus();
			if (bonusCode != null && !bonusCode.isEmpty()) {
				properties.put("Bonus Code", bonusCode);
			}
			mixpanel.track("Select Credit", properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
