/*
 * Watches outgoing call broadcasts. When the app is registered and automatic handling is on, it
 * cancels the dialed call and hands the number to the AutomaticCallForward screen. Shared
 * preferences decide which branch runs, and the MAKE_CALL flag is cleared after each broadcast
 * that carries extras.
 */
package com.bravirio.de.receiver;

import app.chat.inject.AppHelpers.Helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.activities.AutomaticCallForward;
import com.bravirio.de.utils.AppLogger;
import com.bravirio.de.utils.PhoneNumberUtils2;

public class CallReceiver extends BroadcastReceiver {

	@SuppressWarnings("unused")
	private static final String TAG = CallReceiver.class.getName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			final String number = bundle.getString("android.intent.extra.PHONE_NUMBER");
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			if (Helpers.isNotBlank(number)) {
				// While MAKE_CALL is true the call passes through untouched. It is reset to false
				// at the end of this method, so a true flag lets exactly one broadcast through.
				final boolean makeCallFromTollaniApp = preferences.getBoolean("MAKE_CALL", false);
				final boolean appRegistered = preferences.getBoolean("REGISTERED", false);
				final boolean automaticCallProcessing = preferences.getBoolean("AUTOMITIC_CALL_PROCESSING", true);
				// The call is taken over only when this check returns true for the number. When it
				// returns false, the call is logged and left alone.
				final boolean isDialable = PhoneNumberUtils2.isForbiddenNumber(number);

				if (appRegistered && !makeCallFromTollaniApp && automaticCallProcessing && isDialable) {
					AppLogger.logMessage("Call out app - CallReceiver", "(1) catch call", AppLogger.LogLevel.OK);

					// Clearing the result data of this ordered broadcast cancels the original dial
					// before the number is handed on.
					setResultData(null);
					Intent callIntent = new Intent(context, AutomaticCallForward.class);
					callIntent.putExtra(IntentExtra.PHONE_NUMBER.toString(), number);
					callIntent.setAction("bravirio.intent.action.MAKE_CALL");
					// This flag is needed because the activity is started from a receiver context,
					// not from an activity.
					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(callIntent);
				} else if (appRegistered && !makeCallFromTollaniApp && automaticCallProcessing) {
					AppLogger.logMessage("Call out app - CallReceiver", "(1) catch call / isDialable:" + isDialable, AppLogger.LogLevel.NOK);
				}
			} else {
				AppLogger.logMessage("Call out app - CallReceiver", "(1) catch call / number:null", AppLogger.LogLevel.NOK);
			}

			preferences.edit().putBoolean("MAKE_CALL", false).apply();
		}
	}
}
