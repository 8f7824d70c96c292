/*
 * Fetches the billing address in the background and delivers it to an optional Handler. The
 * required builder is built, sent through a ConnectionWrapper and used to parse the reply into
 * billingAddress, while any exception is caught and kept in error. onPostExecute runs on the main
 * thread and posts BILLING_ADDRESS_NOK with the exception or BILLING_ADDRESS_OK with the parsed
 * response, using the enum ordinal as the message code.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.api.request.GetBillingAddressBuilder;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.BillingAddressResponse;
import com.bravirio.de.network.ConnectionWrapper;

public class BillingAddressTask extends AsyncTask<Void, Void, Boolean> {

	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final GetBillingAddressBuilder builder;
	private Exception error;
	/**
	 * Stays null when the task fails, so only the OK message ever carries it.
	 */
	private BillingAddressResponse billingAddress;
	private final Context context;
		
	public BillingAddressTask(final Handler handler, final GetBillingAddressBuilder builder, final Context context) {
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

			billingAddress = builder.parse(httpResponse);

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
				// With no Handler the failure is only printed in doInBackground and goes nowhere
				// else.
				final Message message = handler.obtainMessage(BusEvent.BILLING_ADDRESS_NOK.ordinal(), error);
				handler.sendMessage(message);
			}
		}

		else {

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.BILLING_ADDRESS_OK.ordinal(), billingAddress);
				handler.sendMessage(message);
			}
		}
	}

}
