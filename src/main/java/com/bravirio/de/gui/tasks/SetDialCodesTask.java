/*
 * Saves a chosen country's three-letter code and its dial codes. The worker thread stores the
 * uppercased code and looks up the trunk and exit codes. onPostExecute saves both arrays on
 * success and reports the outcome to the handler as a SET_DIAL_CODES message carrying a Boolean.
 */
package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.ContactDao;

import java.util.HashMap;

public class SetDialCodesTask extends AsyncTask<Void, Void, Boolean> {
	private final Context appContext;
	private final String country3Letters;
	private String[] trunkCodes;
	private String[] exitCodes;
	private final Handler handler;

	public SetDialCodesTask(final Context context, final Handler handlerM, final String country3Letters) {
		if (context == null) {
			throw new NullPointerException("context cannot be null");
		}
		// A blank code is rejected as well as null, and both cases are reported as
		// NullPointerException.
		if (Helpers.isBlank(country3Letters)) {
			throw new NullPointerException("country3Letters cannot be null");
		}
		// Only the application context is kept, so the task holds no reference to the caller's
		// context while it runs.
		appContext = context.getApplicationContext();
		this.country3Letters = country3Letters;
		handler = handlerM;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The preference is written before the lookup, so it changes even when no codes are found.
		// The lookup uses the code in the case it was given.
		AppPreferences.setCountry3LetterCode(appContext, country3Letters.toUpperCase());

		final HashMap<String, String[]> codes = ContactDao.getDialCodes(appContext, country3Letters);
		trunkCodes = codes.get("trunk_code");
		exitCodes = codes.get("exit_code");
		// Success needs both arrays present and non-empty. For example, one trunk code with no
		// exit codes gives false, and nothing is saved.
		if (trunkCodes != null && trunkCodes.length > 0 && exitCodes != null && exitCodes.length > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			AppPreferences.saveCodes(appContext, exitCodes, trunkCodes);
			// A null handler is allowed; the codes are still saved, and only the message is
			// skipped.
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(BusEvent.SET_DIAL_CODES.ordinal(), true));
			}

		} else {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(BusEvent.SET_DIAL_CODES.ordinal(), false));
			}
		}

	}
}
