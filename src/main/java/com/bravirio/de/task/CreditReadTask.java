/*
 * Reads the account credit and purchased packages, either once or by polling until the credit
 * changes, then updates PaymentCache and hands the credit on. The constructor flags PaymentCache
 * methods as loading; doInBackground clears the purchased-loading flag and sets it again only
 * after purchased packages are loaded. onPostExecute always ends the methods-loading state and
 * passes the error, or null on success, to PaymentCache.onLoadError, then notifies the optional
 * Handler.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.api.request.GetAccountCreditBuilder;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.CreditNew;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.BravirioUtils;

public class CreditReadTask extends AsyncTask<Void, Void, Boolean> {

	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final GetAccountCreditBuilder builder;
	/**
	 * When true, the task waits and repeats the request until the returned credit differs from the
	 * stored one.
	 */
	private final boolean retryOnFailure;
	/**
	 * Default shared preferences, read for the stored "CREDIT" value that polling compares
	 * against, with 0 when none is stored.
	 */
	private final SharedPreferences preferences;
	private CreditNew creditResult;
	private Exception error;

	private final Context context;

	public CreditReadTask(final Handler handler, final GetAccountCreditBuilder builder, Context context,
			boolean retryOnFailure) {
		if (builder == null) throw new NullPointerException("builder cannot be null");

		this.handler = handler;
		this.builder = builder;
		this.retryOnFailure = retryOnFailure;
		this.context = context;

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		PaymentCache.getInstance().setMethodsLoading(true);
	}

	@Override
	protected Boolean doInBackground(final Void... params) {

		PaymentCache.getInstance().setPurchasedLoading(false);

		Boolean result = Boolean.FALSE;

		try {
			builder.build();

			if (retryOnFailure) {

				// Poll up to three times with growing delays until the credit differs from the stored one
				for (int i = 1; i <= 3; i++) {

					// Delays grow as squares: 1 s, 4 s, then 9 s, so three unchanged polls spend
					// 14 s sleeping.
					final long timeout = i * i;
					Thread.sleep(timeout * 1000);

					final String httpResponse = requestSender.sendRequest(context, builder, true);

					creditResult = builder.parse(httpResponse);

					if (creditResult != null && creditResult.getCredit() != null) {
						final float receivedCredit = creditResult.getCredit().getValue();

						// A changed credit ends polling early; returning here skips result = TRUE,
						// but the autoboxed true has the same effect.
						if (!Helpers.floatsEqualSafe(receivedCredit, preferences.getFloat("CREDIT", 0))) {

							PaymentCache.getInstance().loadPurchased(context, creditResult.getPurchasedPackages());
							PaymentCache.getInstance().setPurchasedLoading(true);

							return true;

						}

					}

				}
			}
			
			else {
				final String httpResponse = requestSender.sendRequest(context, builder, true);

				creditResult = builder.parse(httpResponse);

				PaymentCache.getInstance().loadPurchased(context, creditResult.getPurchasedPackages());
				PaymentCache.getInstance().setPurchasedLoading(true);

			}

			// Also reached after three polls without a change, so success is reported with the
			// last parsed result and no purchased packages loaded.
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

			// Account-locked handling runs before the generic network error handling, and both
			// before the Handler is told.
			Helpers.handleAccountLocked(error, context);

			Helpers.handleNetworkError(context, error, true);

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.ACCOUNT_CREDIT_READ_NOK.ordinal(), error);

				handler.sendMessage(message);
			}

			PaymentCache.getInstance().setMethodsLoading(false);
			PaymentCache.getInstance().onLoadError(error);

		} else {
			PaymentCache.getInstance().setMethodsLoading(false);
			PaymentCache.getInstance().onLoadError(null);
			// Called before the OK message is sent, with the same credit object the message then
			// carries.
			BravirioUtils.applyCredit(context, creditResult.getCredit());

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.ACCOUNT_CREDIT_READ_OK.ordinal(),
						creditResult.getCredit());

				handler.sendMessage(message);
			}
		}
	}

}
