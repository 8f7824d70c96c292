/*
 * Loads payment options into PaymentCache in the background. It reports the result on the EventBus
 * and, when a handler is given, as a message whose what is the BusEvent ordinal. The
 * packages-loading flag is raised as soon as the task is constructed and released in onPostExecute
 * on the UI thread. AccountDataTask skips its payment step while that flag is set. The products
 * flag is cleared at the start of the background run and set again only after the options have
 * loaded.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.api.request.PaymentOptionsRequest;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.events.GetPaymentProductsEvent;
import com.bravirio.de.json.entities.GetPaymentOptions;
import com.bravirio.de.network.ConnectionWrapper;

import org.greenrobot.eventbus.EventBus;

/**
 * Task which builds and submits an HTTP-Request to get the Payment Options
 * Information
 */
public class PaymentOptionsTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * builder for payment options request
	 */
	private final PaymentOptionsRequest builder;
	/**
	 * helper variable in case of an error
	 */
	private Exception error;
	/**
	 * connection wrapper
	 */
	private final ConnectionWrapper requester = new ConnectionWrapper();
	/**
	 * restuls object
	 */
	private GetPaymentOptions paymentOptions;
	/**
	 * android context object
	 */
	private final Context context;

	/**
	 * handler to use for posting any result messages
	 */
	private final Handler handler;

	/**
	 * constructor
	 * 
	 * @param builder
	 */
	public PaymentOptionsTask(final Handler handler,
			final PaymentOptionsRequest builder, final Context context) {

		super();
		if (builder == null) {
			throw new NullPointerException("builder cannot be null");
		}
		// The context is checked here because it is passed to both sendRequest and
		// PaymentCache.loadOptions.
		if (context == null) {
			throw new NullPointerException("context cannot be null");
		}
		this.handler = handler;
		this.builder = builder;
		this.context = context;
		// Raised at construction, before execute, so the flag is already set while the task waits
		// to run.
		PaymentCache.getInstance().setPackagesLoading(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(final Void... params) {
		// Stays false if the request or parsing throws, because it is set back to true only after
		// loadOptions succeeds.
		PaymentCache.getInstance().setProductsLoading(false);
		boolean success = true;
		try {
			this.builder.buildUri();
			final String jsonReplyString = this.requester.sendRequest(
					this.context, this.builder, false);
			this.paymentOptions = this.builder
					.parsePaymentOptions(jsonReplyString);

			PaymentCache.getInstance().loadOptions(this.context,
					this.paymentOptions);
			PaymentCache.getInstance().setProductsLoading(true);

		} catch (final Exception e) {
			e.printStackTrace();
			this.error = e;
			success = false;
		}
		return Boolean.valueOf(success);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		// Released before branching, so both outcomes free the flag.
		PaymentCache.getInstance().setPackagesLoading(false);
		if (!result.booleanValue()) {
			// The return value is ignored; the error is still recorded and NOK is still posted,
			// even for a locked account.
			Helpers.handleAccountLocked(this.error, context);

			PaymentCache.getInstance().setLoadError(this.error);
			EventBus.getDefault().post(
					new GetPaymentProductsEvent(GetPaymentProductsEvent.ResultType.NOK));

			if (this.handler != null) {
				// The error goes to the handler as the message obj, with the NOK ordinal as what.
				this.handler
						.sendMessage(this.handler.obtainMessage(
								BusEvent.GET_PAYMENT_OPTIONS_NOK.ordinal(),
								this.error));
			}

		} else {
			// A successful load clears any earlier load error held in PaymentCache.
			PaymentCache.getInstance().setLoadError(null);
			EventBus.getDefault().post(
					new GetPaymentProductsEvent(GetPaymentProductsEvent.ResultType.OK));

			if (this.handler != null) {
				this.handler.sendMessage(this.handler.obtainMessage(
						BusEvent.GET_PAYMENT_OPTIONS_OK.ordinal(),
						this.paymentOptions));
			}
		}
	}
}
