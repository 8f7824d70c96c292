/*
 * Runs one or more account availability requests off the main thread and reports the batch outcome
 * to a Handler. Each request is built, sent and given its parsed response in list order. An API
 * error stays attached to that request, so the batch as a whole still succeeds. Any other
 * exception stops the loop and becomes the failure payload. onPostExecute then posts either the
 * whole request list or the stored exception, and posts nothing when no handler was given.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import app.chat.inject.AppHelpers;
import com.bravirio.de.api.request.AccountAvailabilityRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.network.ConnectionWrapper;

public class AccountAvailableTask extends AsyncTask<Void, Void, Boolean> {

	private final Handler handler;
	/**
	 * Holds one or more requests and is never empty, since both constructors reject a missing or
	 * empty input.
	 */
	private final ArrayList<AccountAvailabilityRequest> builders = new ArrayList<AccountAvailabilityRequest>();
	private final ConnectionWrapper requester = new ConnectionWrapper();

	private final Context context;
	private Exception error;

	public AccountAvailableTask(Context a_context, Handler a_handler, AccountAvailabilityRequest a_builder) {
		if (a_builder == null) {
			throw new NullPointerException("builder cannot be null");
		}
		this.handler = a_handler;
		this.builders.add(a_builder);
		this.context = a_context;
	}

	public AccountAvailableTask(Context a_context, Handler a_handler, ArrayList<AccountAvailabilityRequest> a_builder_list) {
		if (AppHelpers.Helpers.isEmptyList(a_builder_list)) {
			throw new NullPointerException("builder cannot be null");
		}
		this.handler = a_handler;
		this.builders.addAll(a_builder_list);
		this.context = a_context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean success = false;

		try {
			for (AccountAvailabilityRequest a_builder: builders) {
				// Keep the error attached to the builder
				try{
					a_builder.build();

					String response = this.requester.sendRequest(this.context, a_builder, true);

					a_builder.parseResponse(response);
				}catch(ApiException sre){
					// A per-request API failure is recorded on that request instead of failing the
					// task, so the receiver of the OK message must check each request's callback.
					a_builder.callback = sre;
				}
			}
			// if we get this far, all is well
			success = true;
		}  catch (Exception e) {
			e.printStackTrace();
			// We'll catch only stuff we don't recognize at all.
			this.error = e;
		}

		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.ACCOUNT_AVAILABLE_CHECK_NOK.ordinal(), this.error);
				this.handler.sendMessage(msg);
			}
		}
		else {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.ACCOUNT_AVAILABLE_CHECK_OK.ordinal(), this.builders);
				this.handler.sendMessage(msg);
			}
		}
	}

}
