/*
 * Sends an email change request in the background and reports the outcome. The response body is
 * not read: reaching the end of the send without an exception counts as success. On failure the
 * shared network-error helper gets the first chance to handle the error, and the handler is told
 * only when that helper returns false. On success an OK event goes out through DialogHelper.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.chat.inject.AppHelpers;
import com.bravirio.de.api.request.ChangeEmailBuilder;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.DialogHelper;

public class ChangeEmailTask extends AsyncTask<Void, Void, Boolean> {

	private final Handler handler;
	private final ChangeEmailBuilder builder;
	private final ConnectionWrapper requester = new ConnectionWrapper();

	private final Context context;
	private Exception error;

	public ChangeEmailTask(Context a_context, Handler a_handler, ChangeEmailBuilder a_builder) {
		if (a_builder == null) {
			throw new NullPointerException("builder cannot be null");
		}
		// Checked up front because both the request and the failure path in onPostExecute use the
		// context.
		if (a_context == null) {
			throw new NullPointerException("context cannot be null");
		}
		this.handler = a_handler;
		this.builder = a_builder;
		this.context = a_context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean success = false;
		try {
			this.builder.build();
			this.requester.sendRequest(this.context, this.builder, true);
			// if we get this far, all is well
			success = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			this.error = e;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			// A true return means the error was already handled there, so no NOK message follows.
			if (!AppHelpers.Helpers.handleNetworkError(this.context, this.error, true)) {
				if (this.handler != null) {
					Message msg = this.handler.obtainMessage(BusEvent.CHANGE_EMAIL_ADDRESS_REQUEST_NOK.ordinal(), this.error);
					this.handler.sendMessage(msg);
				}
			}
		}
		else {
			if (this.handler != null) {
				DialogHelper.sendEvent(BusEvent.CHANGE_EMAIL_ADDRESS_REQUEST_OK, this.handler);
			}
		}
	}

}
