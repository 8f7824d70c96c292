/*
 * Records analytics for a call. The worker thread looks up a contact name for the number.
 * onPostExecute sends a category/action event labelled with that name and logs a Firebase
 * Analytics call event. On a Success action it may also track a one-time first_call event.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLibCore;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravirio.de.BravirioApplication;
import com.bravirio.de.common.PreferenceKeys;
import com.bravirio.de.db.ContactDao;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.analytics.AnalyticsEvent;

import app.chat.inject.AppHelpers.Helpers;

import java.util.HashMap;

public class SendGaTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final String number;
	/**
	 * Stays empty when the number yields a blank home number, so the label is then an empty
	 * string.
	 */
	private String contactName = "";
	private final String category;
	private final String action;

	public SendGaTask(Context context, String number, String category, String action) {
		if(context == null) {
			throw new NullPointerException("Cannot create SendGaCall with an context that is NULL!");
		}
		if(number == null) {
			throw new NullPointerException("Cannot create SendGaCall with an number that is NULL!");
		}
		if(action == null) {
			throw new NullPointerException("Cannot create SendGaCall with an action that is NULL!");
		}
		if(category == null) {
			throw new NullPointerException("Cannot create SendGaCall with an category that is NULL!");
		}
		this.context = context;
		this.action = action;
		this.category = category;
		this.number = number;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The number is passed through formatHomeNumber before lookup; a blank result skips the
		// database query.
		String homeNumber = PhoneNumberUtils2.formatHomeNumber(number);
		if(Helpers.isNotBlank(homeNumber)) {
			contactName = ContactDao.findContactName(context, homeNumber);
		}
		// The result is always false, and onPostExecute does not read it.
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		AnalyticsEvent event = new AnalyticsEvent(context);
		event.setCategory(category);
		event.setAction(action);
		event.addLabel(new String[]{contactName});
		event.send();
		
		FirebaseAnalytics analytics = BravirioApplication.getFirebaseAnalytics();
		if(analytics != null) {
		    Bundle bundle = new Bundle();
		    // The call event carries an empty bundle.
		    analytics.logEvent("call", bundle);
		}
		// The action is matched ignoring case, so success and SUCCESS also qualify.
		if(Helpers.isNotBlank(action) && action.equalsIgnoreCase("Success")) {
			AppEventsLogger.newLogger(context);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// first_call fires only while isFirstCallKey is true. The flag is cleared with apply
			// before tracking, so later successful calls skip it until the flag is set true again.
			if (prefs.getBoolean(PreferenceKeys.isFirstCallKey, false)) {
				prefs.edit().putBoolean(PreferenceKeys.isFirstCallKey, false).apply();
				AppsFlyerLibCore.instance.trackEvent(context, "first_call", new HashMap<String, Object>());
			}
		}
	}
}
