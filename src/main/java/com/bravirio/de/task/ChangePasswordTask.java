/*
 * Sends a password change request and stores the new password in AppPreferences only if the call
 * finished without an exception. The reply body is ignored, so success means build and sendRequest
 * did not throw. The context is required because onPostExecute always uses it, for the network
 * error helper on failure or the preference write on success, while the Handler stays optional.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.api.request.ChangePasswordBuilder;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.DialogHelper;

public class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {

	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final ChangePasswordBuilder builder;
	private final Context context;

	private Exception lastException;

	public ChangePasswordTask(final Context context, final Handler handler, final ChangePasswordBuilder builder) {
		if (builder == null) throw new NullPointerException("builder cannot be null");

		if (context == null) throw new NullPointerException("context cannot be null");

		this.handler = handler;
		this.builder = builder;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		Boolean result = Boolean.FALSE;

		try {
			builder.build();

			// The response string is discarded; only a thrown exception counts as failure.
			requestSender.sendRequest(context, builder, true);

			result = Boolean.TRUE;
		}

		catch (final Exception e) {
			e.printStackTrace();
			lastException = e;
			result = Boolean.FALSE;
		}

		return result;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);

		if (!result) {

			// Runs before and regardless of the Handler check, so the error is handled even with
			// no Handler.
			Helpers.handleNetworkError(context, lastException, true);

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.CHANGE_PASSWORD_REQUEST_NOK.ordinal(), lastException);

				handler.sendMessage(message);
			}
		}

		else {

			// Written on success only, so a failed change keeps the previously stored password.
			AppPreferences.setPassword(context, builder.newPassword);

			if (handler != null) {
				DialogHelper.sendEvent(BusEvent.CHANGE_PASSWORD_REQUEST_OK, handler);
			}

		}
	}

}
