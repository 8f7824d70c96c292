/*
 * Creates an account on the server and, when the reply holds a token and an account id, saves the
 * session and credentials to AppPreferences from the background thread. The Handler gets
 * REGISTER_OK with the parsed account or REGISTER_NOK with the exception. Every attempt is then
 * tracked through AnalyticsTracker with the customer id read from AppPreferences.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.api.request.CreateAccountBuilder;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.CreateNewAccount;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.AnalyticsTracker;

public class RegisterAccountTask extends AsyncTask<Void, Void, Boolean> {

	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final CreateAccountBuilder builder;
	/**
	 * Stays null on success; written only in the catch block.
	 */
	private Exception error = null;
	private CreateNewAccount account;

	private Context context;
	
	public RegisterAccountTask(final Handler handler, final CreateAccountBuilder builder, final Context context) {
		if (builder == null) throw new NullPointerException("builder cannot be null");

		this.handler = handler;
		this.builder = builder;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		Boolean result = Boolean.FALSE;

		try {
			builder.build();

			final String httpResponse = requestSender.sendRequest(context, builder, true);
			account = builder.parse(httpResponse);

			// A reply without a token or account id still counts as success, but nothing is saved,
			// so no session is stored.
			if (account != null && Helpers.isNotBlank(account.getToken()) && Helpers.isNotBlank(account.getAccountId())) {
				AppPreferences.saveAuthToken(context, account.getToken());
				AppPreferences.setUser(context, builder.email);
				AppPreferences.setPassword(context, builder.password);
				AppPreferences.setEmail(context, builder.email);
				// A non-numeric account id makes parseInt throw inside the try; the token, user,
				// password and email are already saved by then, yet the task reports failure.
				AppPreferences.setCustomerId(context, Integer.parseInt(account.getAccountId()));
			}

			result = Boolean.TRUE;
		}

		catch (final Exception e) {
			e.printStackTrace();
			error = e;
			result = Boolean.FALSE;
		}

		return result;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);

		AnalyticsTracker.LoginResult2 loginResult = null;

		if (!result) {
			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.REGISTER_NOK.ordinal(), error);

				handler.sendMessage(message);
			}
		}

		else {

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.REGISTER_OK.ordinal(), account);

				handler.sendMessage(message);

				// Set only inside the Handler check, so a successful registration with no Handler
				// is tracked as FAILED.
				loginResult = AnalyticsTracker.LoginResult2.SUCCESS;
			}

		}

		// Track the login result; no result counts as failed
		if (loginResult == null) {
			loginResult = AnalyticsTracker.LoginResult2.FAILED;
		}

		final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
		// Reads the customer id saved during a successful registration, or whatever id was stored
		// before if none was saved.
		analyticsTracker.onLoginAttempt(loginResult, "" + AppPreferences.getCustomerId());
	}

}
