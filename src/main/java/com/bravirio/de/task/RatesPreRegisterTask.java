/*
 * Loads the rate list that is shown before registration, for the country in preferences. The reply
 * also sets the stored currency, and its discount list becomes the rates loaded into RatesCache.
 * Before that, it counts the region codes of stored foreign numbers and passes the top keys along
 * with the rates. The constructor resets ratesLoaded and raises selectedLoaded, and selectedLoaded
 * is cleared on every exit of doInBackground. onPostExecute always posts LOAD_RATES, then notifies
 * the handler if one was given. With no network the request is skipped and the task returns true,
 * with rates null.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.bravirio.de.api.request.RatesPreRegisterRequest;
import com.bravirio.de.cache.RatesCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.events.LoadRatesEvent;
import com.bravirio.de.json.entities.RatesEntry;
import com.bravirio.de.json.entities.RatesPreRegister;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.BravirioUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class RatesPreRegisterTask extends AsyncTask<Void, Void, Boolean>
{
	/**
	 * class name for log outputs
	 */
	private static final String TAG = RatesPreRegisterTask.class.getName();


	/**
	 * connection wrapper
	 */
	private final ConnectionWrapper requester = new ConnectionWrapper();

	/**
	 * list of rates
	 */
	private ArrayList<RatesEntry> rates;

	/**
	 * helper variable in case of an error
	 */
	private Exception error;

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
	 */
	public RatesPreRegisterTask(final Handler handler, final Context context)
	{

		super();
		this.handler = handler;
		this.context = context;
		// Reset so that RatesCache shows the rates as not loaded while this task is pending.
		RatesCache.getInstance().setRatesLoaded(false);
		// Raised before execute; AccountDataTask skips its rates step while this flag is set.
		RatesCache.getInstance().setSelectedLoaded(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(final Void... params)
	{

		/**
		 * count the region codes of the stored foreign numbers
		 */
		final ArrayList<String> numbersArray = new AndroidDAO(this.context).getAllNormalizedForeignNumbers();
		final HashMap<String, Integer> mapOfLetterCodes = new HashMap<String, Integer>();

		final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

		// Upper-cased region codes are counted per number, so numbers starting 49, 49 and 43 give
		// DE=2 and AT=1. A number that fails to parse is skipped.
		for (final String number : numbersArray) {
			try
			{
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

		if (BravirioUtils.isNetworkConnected(this.context))
		{
			try
			{
				// Unlike RatesListTask, the request is built from the three-letter country code in
				// preferences instead of the context.
				final RatesPreRegisterRequest json = new RatesPreRegisterRequest(AppPreferences.getCountry3LetterCode());
				json.buildUri();

				final String jsonReplyString = this.requester.sendRequest(this.context, json, false);
				RatesPreRegister ratesPreRegister = json.parseRatesPreRegister(jsonReplyString);

				// The currency is saved before the rates are loaded, so it is stored even if
				// loadRates then throws.
				AppPreferences.setCurrency(context, ratesPreRegister.getCurrency());

				// The discount list from the reply is what handlers receive as the rates on
				// success.
				this.rates = ratesPreRegister.getDiscount();
				RatesCache.getInstance().loadRates(this.rates, topKeys, context);
				RatesCache.getInstance().setRatesLoaded(true);

			}
			catch (final Exception e)
			{
				e.printStackTrace();
				this.error = e;
				// The selection flag is cleared before returning after a failed request.
				RatesCache.getInstance().setSelectedLoaded(false);
				return Boolean.valueOf(false);
			}
		}
		// Reached after a successful request and also when offline.
		RatesCache.getInstance().setSelectedLoaded(false);

		return Boolean.valueOf(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(final Boolean result)
	{
		super.onPostExecute(result);
		// Posted whatever the outcome, ahead of any handler message.
		EventBus.getDefault().post(new LoadRatesEvent(LoadRatesEvent.LoadRatesEventType.LOAD_RATES));

		if (!result.booleanValue())
		{
			if (this.handler != null)
			{
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.RATES_LIST_NOK.ordinal(), this.error));
			}
		}
		else
		{
			if (this.handler != null)
			{
				this.handler.sendMessage(this.handler.obtainMessage(BusEvent.RATES_LIST_OK.ordinal(), this.rates));
			}
		}
	}
}
