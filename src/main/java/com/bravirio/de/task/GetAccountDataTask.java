/*
 * Fetches the full account data, once or by polling until the credit changes, and spreads the
 * result over PaymentCache, AppPreferences, analytics and EventBus. The constructor requires a
 * builder and a context and flags PaymentCache methods as loading; doInBackground clears the
 * purchased-loading flag and sets it only after purchased packages are loaded. onPostExecute ends
 * the methods-loading state on both paths, posts a GetPaymentProductsEvent with OK or NOK, and
 * messages the optional Handler. On success it also saves account fields to preferences and, if
 * the account was flagged locked, clears that flag and posts an EventBase.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.events.EventBase;
import com.bravirio.de.events.GetPaymentProductsEvent;
import com.bravirio.de.json.entities.GetAccountData;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.BravirioUtils;

import org.greenrobot.eventbus.EventBus;

public class GetAccountDataTask extends AsyncTask<Void, Void, Boolean> {

	private final ConnectionWrapper requestSender = new ConnectionWrapper();
	private final Handler handler;
	private final GetAccountDataBuilder builder;
	private final boolean retryOnFailure;
	private final SharedPreferences preferences;
	private GetAccountData accountData;
	/**
	 * Gates only the network error helper on failure; the error still reaches PaymentCache and the
	 * Handler when this is false.
	 */
	private final boolean showErrorMessage;

	private Exception error;
	private Context context;
	/**
	 * When true, a successful load is also reported to analytics as a login success.
	 */
	private boolean showSuccessMessage;

	public GetAccountDataTask(final Handler handler, final GetAccountDataBuilder builder, Context context,
			boolean retryOnFailure, boolean showErrorMessage, boolean showSuccessMessage) {
		if (builder == null) throw new NullPointerException("builder cannot be null");

		if (context == null) throw new NullPointerException("context cannot be null");

		this.handler = handler;
		this.builder = builder;
		this.context = context;
		this.retryOnFailure = retryOnFailure;
		this.showErrorMessage = showErrorMessage;

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		this.showSuccessMessage = showSuccessMessage;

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

					// Same schedule as the credit poll: sleeps of 1 s, 4 s and 9 s before the
					// three attempts.
					final long timeout = i * i;
					Thread.sleep(timeout * 1000);

					final String httpResponse = requestSender.sendRequest(context, builder, true);

					accountData = builder.parse(httpResponse);

					if (accountData != null && accountData.getCredit() != null) {
						final float receivedCredit = accountData.getCredit().getValue();

						// Polling stops at the first response whose credit differs from the stored
						// "CREDIT" preference, which reads as 0 when none is stored.
						if (!Helpers.floatsEqualSafe(receivedCredit, preferences.getFloat("CREDIT", 0))) {

							PaymentCache.getInstance().loadPurchased(context, accountData.getPurchasedPackages());
							PaymentCache.getInstance().setPurchasedLoading(true);

							return true;

						}

					}

				}

			}

			else {
				// The single request passes false as the third sendRequest argument, whereas each
				// polling request passes true.
				final String httpResponse = requestSender.sendRequest(context, builder, false);

				accountData = builder.parse(httpResponse);

				PaymentCache.getInstance().loadPurchased(context, accountData.getPurchasedPackages());
				PaymentCache.getInstance().setPurchasedLoading(true);

			}

			// Also reached when three polls saw no change; the last parsed accountData is then
			// reported without loading purchased packages.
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

			if (showErrorMessage) {
				// The third argument to handleNetworkError is true exactly when no home country is
				// set.
				final boolean invalid = !PhoneNumberUtils2.isHomeCountrySet();

				Helpers.handleNetworkError(context, error, invalid);
			}

			PaymentCache.getInstance().setMethodsLoading(false);
			PaymentCache.getInstance().onLoadError(error);

			// Posted on every failure, whether or not an error message was shown.
			EventBus.getDefault().post(new GetPaymentProductsEvent(GetPaymentProductsEvent.ResultType.NOK));

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.GET_ACCOUNT_DATA_NOK.ordinal(), error);

				handler.sendMessage(message);
			}
		}

		else {
			PaymentCache.getInstance().setMethodsLoading(false);
			PaymentCache.getInstance().onLoadError(null);

			Helpers.logAccountAnalytics(context, accountData);

			BravirioUtils.applyCredit(context, accountData.getCredit());
			BravirioUtils.applySpecialOffer(context, accountData.getSpecialOffer(), accountData.getInvoiceCount());

			AppUtils.trackAccountData(accountData);
			// Stored before the login tracking below, which reads the customer id back from
			// AppPreferences.
			AppPreferences.setCustomerId(context, Integer.parseInt(accountData.getId()));

			if (showSuccessMessage) {
				// Track successful login
				final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
				// With showSuccessMessage set, the id passed here is the one just saved from
				// accountData.
				analyticsTracker.onLoginResult(AnalyticsTracker.LoginResult2.SUCCESS, "" + AppPreferences.getCustomerId());
			}

			final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
			analyticsTracker.identifyAccount(accountData);

			// Local credentials and settings are overwritten with the server's values on every
			// successful load.
			AppPreferences.setPassword(context, accountData.getPassword());
			AppPreferences.setEmail(context, accountData.getEmail());
			AppPreferences.setNodeId(context, accountData.getCountryNode().getId());
			AppPreferences.updateCliValidation(context, accountData.getPhoneNumbers());
			AppPreferences.saveCca2(context, accountData.getCca2());

			// Posted before the Handler message, so EventBus subscribers hear of success first.
			EventBus.getDefault().post(new GetPaymentProductsEvent(GetPaymentProductsEvent.ResultType.OK));

			if (handler != null) {
				final Message message = handler.obtainMessage(BusEvent.GET_ACCOUNT_DATA_OK.ordinal(), accountData);

				handler.sendMessage(message);
			}

			// Clears a previously set lock once account data loads successfully; the bare
			// EventBase is posted only in that case.
			if (AppPreferences.isAccountLocked()) {

				AppPreferences.setAccountLocked(context, false);
				EventBus.getDefault().post(new EventBase());
			}
		}
	}

}
