/*
 * Adds a phone number with one request on a background thread and hands the parsed entry to a
 * Handler. doInBackground builds and sends the request, then keeps either the parsed
 * PhoneNumberEntry or the exception in fields. onPostExecute reads those fields on the main thread
 * to post CLI_ADD_OK or CLI_ADD_NOK. Without a handler the result is dropped.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.json.entities.PhoneNumberEntry;

import com.bravirio.de.api.request.AddPhoneNumberRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;

public class AddCliTask extends AsyncTask<Void, Void, Boolean> {

	private final Handler handler;
	private final AddPhoneNumberRequest builder;
	private final ConnectionWrapper requester = new ConnectionWrapper();

	private final Context context;
	private Exception error;

	/**
	 * Set only when parsing succeeds and stays null on failure.
	 */
	private PhoneNumberEntry phoneNumber;

	public AddCliTask(Context a_context, Handler a_handler, AddPhoneNumberRequest a_builder) {
		if (a_builder == null) {
			throw new NullPointerException("builder cannot be null");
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
			String response = this.requester.sendRequest(this.context, this.builder, false);

			this.phoneNumber = this.builder.parseResponse(response);
			// if we get this far, all is well

			success = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure in building, sending or parsing ends up here and is later posted as the
			// NOK payload.
			this.error = e;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.CLI_ADD_NOK.ordinal(), this.error);
				this.handler.sendMessage(msg);
			}
		}
		else {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.CLI_ADD_OK.ordinal(), this.phoneNumber);
				this.handler.sendMessage(msg);
			}
		}
	}

}
