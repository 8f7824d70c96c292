/*
 * Fetches account data, payment options and rates in one background pass, in that order. It shares
 * loading flags in the PaymentCache and RatesCache singletons with the other tasks, and skips a
 * step while one of those flags shows another load in progress. Each step stores its outcome in
 * state and publishes it. onProgressUpdate then runs on the UI thread, writes account values to
 * preferences and posts EventBus events. When Helpers.handleAccountLocked accepts an error, the
 * run stops and returns false, and onPostExecute still marks RegistrationManager as FINISH.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.inject.AppHelpers.Helpers;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.api.request.PaymentOptionsRequest;
import com.bravirio.de.api.request.RatesRequest;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.cache.RatesCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.events.EventBase;
import com.bravirio.de.events.NetworkError;
import com.bravirio.de.events.LoadRatesEvent;
import com.bravirio.de.events.GetPaymentProductsEvent;
import com.bravirio.de.gui.tasks.RegistrationManager;
import com.bravirio.de.json.entities.GetAccountData;
import com.bravirio.de.json.entities.GetPaymentOptions;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.BravirioUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs account data, then payment options, then rates, in that order on one background run. Each
 * finished step is reported through publishProgress with its state, which chooses the branch in
 * onProgressUpdate.
 */
public class AccountDataTask extends AsyncTask<Void, AccountDataTask.AccountDataState, Boolean> {
	private static final String TAG = AccountDataTask.class.getName();

	/**
	 * Progress values passed to onProgressUpdate; each publishProgress call carries exactly one of
	 * them.
	 */
	enum AccountDataState {
		NO_NETWORK_CONNECTION, ACCOUNT_DATA_OK, ACCOUNT_DATA_NOK, PAYMENT_OPTIONS_OK, PAYMENT_OPTIONS_NOK, RATES_OK, RATES_NOK
	};

	/**
	 * connection wrapper
	 */
	private final ConnectionWrapper requester = new ConnectionWrapper();

	/**
	 * account data result
	 */
	private GetAccountData accountData;

	/**
	 * helper variable in case of an error
	 */
	private Exception error;

	/**
	 * android context object
	 */
	private final Context context;

	/**
	 * current state of the task
	 */
	private AccountDataState state;

	public AccountDataTask(final Context context) {
		super();
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {
		// Only the no-network branch sets this to false; the locked-account paths return false
		// directly, and other failed steps still end with true.
		boolean success = true;

		// With no connection, none of the three requests is attempted and only
		// NO_NETWORK_CONNECTION is published.
		if (!BravirioUtils.isNetworkConnected(this.context)) {
			this.state = AccountDataState.NO_NETWORK_CONNECTION;
			this.publishProgress(this.state);
			success = false;
		} else {

			/**
			 * getAccountData
			 */
			try {
				final GetAccountDataBuilder getAccountDataBuilder = new GetAccountDataBuilder(this.context);
				getAccountDataBuilder.build();

				final String getAccountDatajsonReplyString = this.requester.sendRequest(this.context, getAccountDataBuilder, false);
				this.accountData = getAccountDataBuilder.parse(getAccountDatajsonReplyString);

				// Purchased packages are loaded into PaymentCache only when the methods flag is
				// not already set, so two runs do not load them at once.
				if (!PaymentCache.getInstance().isMethodsLoading()) {
					PaymentCache.getInstance().setMethodsLoading(true);
					PaymentCache.getInstance().loadPurchased(this.context, this.accountData.getPurchasedPackages());
					PaymentCache.getInstance().setPurchasedLoading(true);
				}

				AppUtils.trackAccountData(this.accountData);
				Helpers.logAccountAnalytics(context, this.accountData);

				this.state = AccountDataState.ACCOUNT_DATA_OK;

			} catch (final Exception e) {
				e.printStackTrace();
				this.error = e;

				// A locked account ends the run here, so neither this step nor any later step
				// publishes progress.
				if (Helpers.handleAccountLocked(this.error, this.context)) {
					return Boolean.valueOf(false);
				}
				this.state = AccountDataState.ACCOUNT_DATA_NOK;
			}
			// Cleared on both the success and the failure path, so a later run can load purchased
			// packages again.
			PaymentCache.getInstance().setMethodsLoading(false);
			// onProgressUpdate reads accountData and error from the fields, not from the published
			// value.
			this.publishProgress(this.state);

			/**
			 * getPaymentOptions
			 */
			if (!PaymentCache.getInstance().isPackagesLoading() && !PaymentCache.getInstance().isProductsLoading()) {
				PaymentCache.getInstance().setPackagesLoading(true);

				try {
					final PaymentOptionsRequest paymentOptionsBuilder = new PaymentOptionsRequest(this.context);
					paymentOptionsBuilder.buildUri();

					final String jsonReplyString = this.requester.sendRequest(this.context, paymentOptionsBuilder, false);
					final GetPaymentOptions paymentOptions = paymentOptionsBuilder.parsePaymentOptions(jsonReplyString);

					PaymentCache.getInstance().loadOptions(this.context, paymentOptions);
					// A successful load clears any error left by an earlier failed attempt.
					PaymentCache.getInstance().setLoadError(null);
					PaymentCache.getInstance().setProductsLoading(true);
					this.state = AccountDataState.PAYMENT_OPTIONS_OK;

				} catch (final Exception e) {
					e.printStackTrace();
					this.error = e;
					PaymentCache.getInstance().setLoadError(this.error);

					if (Helpers.handleAccountLocked(this.error, this.context)) {
						// The packages flag is released before the early return, because the
						// release at the end of this block is skipped.
						PaymentCache.getInstance().setPackagesLoading(false);
						return Boolean.valueOf(false);
					}
					this.state = AccountDataState.PAYMENT_OPTIONS_NOK;
				}

				// Released after both outcomes, and before publishing.
				PaymentCache.getInstance().setPackagesLoading(false);
				this.publishProgress(this.state);
			}

			/**
			 * getRates
			 */
			if (!RatesCache.getInstance().isSelectedLoaded() && !RatesCache.getInstance().isRatesLoaded()) {

				// Marks a rates load as in progress; RatesListTask and RatesPreRegisterTask set
				// the same flag in their constructors.
				RatesCache.getInstance().setSelectedLoaded(true);

				/**
				 * count the region codes of the stored foreign numbers
				 */
				final ArrayList<String> numbersArray = new AndroidDAO(this.context).getAllNormalizedForeignNumbers();
				// Maps each upper-cased region code to how many stored numbers have it. For
				// example, two numbers starting 49 and one starting 33 give DE=2 and FR=1.
				final HashMap<String, Integer> mapOfLetterCodes = new HashMap<String, Integer>();

				final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

				for (final String number : numbersArray) {
					try
					{
						// Prefixing "+" makes the library read the leading digits as the country
						// calling code. A number that fails to parse is skipped by the catch below
						// and is not counted.
						final Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse("+" + number, AppPreferences.getCountry2LetterCode());
						final String twoLetterCode = phoneUtil.getRegionCodeForNumber(phoneNumber);

						if (mapOfLetterCodes.containsKey(twoLetterCode.toUpperCase()))
						{
							mapOfLetterCodes.put(twoLetterCode.toUpperCase(), mapOfLetterCodes.get(twoLetterCode.toUpperCase()) + 1);
						}
						else
						{
							mapOfLetterCodes.put(twoLetterCode.toUpperCase(), 1);
						}
					} catch (final Exception e) { e.printStackTrace(); }
				}

				final ArrayList<String> topKeys = BravirioUtils.topFiveKeys(mapOfLetterCodes);

				try
				{

					final RatesRequest json = new RatesRequest(this.context);
					json.buildUri();
					final String jsonReplyString = this.requester.sendRequest(this.context, json, false);

					// The counted keys go to loadRates together with the parsed list. ratesLoaded
					// is set afterwards, so the guard above skips this step on later runs.
					RatesCache.getInstance().loadRates(json.parseRates(jsonReplyString), topKeys, this.context);
					RatesCache.getInstance().setRatesLoaded(true);
					this.state = AccountDataState.RATES_OK;
				}
				catch (final Exception e)
				{
					e.printStackTrace();
					this.error = e;

					if (Helpers.handleAccountLocked(this.error, this.context)) {
						// The selection flag is cleared before returning, since the clear after
						// this block is skipped.
						RatesCache.getInstance().setSelectedLoaded(false);
						return Boolean.valueOf(false);
					}
					this.state = AccountDataState.RATES_NOK;
				}

				RatesCache.getInstance().setSelectedLoaded(false);
				this.publishProgress(this.state);
			}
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
		// Runs whatever doInBackground returned, including after a locked-account abort.
		RegistrationManager.getInstance().state = RegistrationManager.LoadState.FINISH;
	}

	@Override
	protected void onProgressUpdate(final AccountDataState... values) {
		switch (values[0]) {
		case NO_NETWORK_CONNECTION:
			// Posted as sticky, so an EventBus subscriber that registers later still receives it;
			// nothing is posted once the home country is set.
			if (!PhoneNumberUtils2.isHomeCountrySet()) {

				EventBus.getDefault().postSticky(new NetworkError(NetworkError.NetworkErrorType.NETWORK_CONNECTION, null));
			}
			break;

		case ACCOUNT_DATA_OK:
			//save to preferences
			BravirioUtils.applyCredit(this.context, accountData.getCredit());
			BravirioUtils.applySpecialOffer(this.context, accountData.getSpecialOffer(), accountData.getInvoiceCount());

			// These stored values come from the latest account data reply.
			AppPreferences.setPassword(this.context, this.accountData.getPassword());
			AppPreferences.setEmail(this.context, this.accountData.getEmail());

			EventBus.getDefault().post(new GetPaymentProductsEvent(GetPaymentProductsEvent.ResultType.OK));
			// An account flagged as locked is unlocked after a successful reply, and a plain
			// EventBase is posted to announce it.
			if (AppPreferences.isAccountLocked())
			{
				AppPreferences.setAccountLocked(this.context, false);
				EventBus.getDefault().post(new EventBase());
			}
			break;

		case ACCOUNT_DATA_NOK:
			// The third argument is true only while no home country is set.
			Helpers.handleNetworkError(this.context, this.error, !PhoneNumberUtils2.isHomeCountrySet());

			EventBus.getDefault().post(new GetPaymentProductsEvent(GetPaymentProductsEvent.ResultType.NOK));
			break;

		case PAYMENT_OPTIONS_OK:
			EventBus.getDefault().post(new GetPaymentProductsEvent(GetPaymentProductsEvent.ResultType.OK));
			break;

		case PAYMENT_OPTIONS_NOK:
			EventBus.getDefault().post(new GetPaymentProductsEvent(GetPaymentProductsEvent.ResultType.NOK));
			break;

		case RATES_OK:
			EventBus.getDefault().post(new LoadRatesEvent(LoadRatesEvent.LoadRatesEventType.LOAD_RATES));
			break;

		case RATES_NOK:
			// Both rate outcomes post the same LOAD_RATES event, which carries no success flag.
			EventBus.getDefault().post(new LoadRatesEvent(LoadRatesEvent.LoadRatesEventType.LOAD_RATES));
			break;

		default:
			break;
		}
	}
}
