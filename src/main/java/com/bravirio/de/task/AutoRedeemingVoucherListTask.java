/*
 * Fetches the auto-redeeming voucher list off the main thread and reports the outcome to an
 * optional Handler. doInBackground builds the request, sends it through a ConnectionWrapper and
 * parses the reply, keeping any thrown exception in error. onPostExecute runs on the main thread
 * afterwards and posts one message whose what is a BusEvent ordinal: NOK with the exception, or OK
 * with the builder itself, because the parse result is not stored here.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.api.request.GetAutoRedeemingVoucherListBuilder;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;

public class AutoRedeemingVoucherListTask extends AsyncTask<Void, Void, Boolean> {

	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final GetAutoRedeemingVoucherListBuilder builder;
	/**
	 * Set only in the catch block, so it stays null when the request succeeds.
	 */
	private Exception error;
		
	private final Context context;
		
	public AutoRedeemingVoucherListTask(final Handler handler, final GetAutoRedeemingVoucherListBuilder builder, final Context context) {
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

			builder.parse(httpResponse);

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
				// Message.what is the enum ordinal, so reordering BusEvent constants changes the
				// codes receivers see.
				final Message message = handler.obtainMessage(BusEvent.GET_AUTO_REDEEMING_VOUCHER_LIST_NOK.ordinal(), error);
				handler.sendMessage(message);
			}
		}

		else {

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.GET_AUTO_REDEEMING_VOUCHER_LIST_OK.ordinal(), builder);
				handler.sendMessage(message);
			}
		}
	}

}
