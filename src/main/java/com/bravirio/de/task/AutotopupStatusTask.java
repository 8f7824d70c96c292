/*
 * Loads the autotopup status in the background and hands it to an optional Handler. The required
 * builder is built, sent through a ConnectionWrapper and then used to parse the reply into
 * autotopupStatus; a thrown exception is kept in error instead. onPostExecute runs on the main
 * thread after doInBackground and posts one message keyed by a BusEvent ordinal, carrying either
 * the exception or the parsed status.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.api.request.GetAutotopupStatusBuilder;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.GetAutotopupStatus;
import com.bravirio.de.network.ConnectionWrapper;

public class AutotopupStatusTask extends AsyncTask<Void, Void, Boolean> {

	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final GetAutotopupStatusBuilder builder;
	/**
	 * Written only by a successful parse in doInBackground and read in onPostExecute, which
	 * AsyncTask runs after it.
	 */
	private GetAutotopupStatus autotopupStatus;
	private Exception error;
		
	private final Context context;
		
	public AutotopupStatusTask(final Handler handler, final GetAutotopupStatusBuilder builder, final Context context) {
		if (builder == null) {
			throw new NullPointerException("builder cannot be null");
		}

		this.handler = handler;
		this.builder = builder;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		Boolean result = Boolean.FALSE;

		try {
			builder.build();
			final String httpResponse = requestSender.sendRequest(context, builder, false);

			autotopupStatus = builder.parse(httpResponse);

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

		if (!result) {
			
			if (handler != null) {
				// The what code is the BusEvent ordinal, so receivers depend on the order of the
				// enum constants.
				final Message message = handler.obtainMessage(BusEvent.GET_AUTOTOPUP_STATUS_NOK.ordinal(), error);
				handler.sendMessage(message);
			}
		}

		else {

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.GET_AUTOTOPUP_STATUS_OK.ordinal(), autotopupStatus);
				handler.sendMessage(message);
			}
		}
	}

}
