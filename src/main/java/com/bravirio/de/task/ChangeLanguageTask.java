/*
 * Changes the app language on the server and then refreshes data that depends on it. In the
 * background the request is sent and the country list is reloaded, and both must succeed for the
 * task to succeed. On success the new two-letter code is stored locally, the payment and rates
 * caches are flagged as not loaded, an account data fetch is started and an OK event is posted. On
 * failure the network-error helper runs and a NOK message is posted, both only when a handler
 * exists.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.chat.inject.AppHelpers;
import com.bravirio.de.api.request.ChangeLanguageBuilder;
import com.bravirio.de.cache.CountryCodes;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.cache.RatesCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.DialogHelper;

public class ChangeLanguageTask extends AsyncTask<Void, Void, Boolean> {

	private final Handler handler;
	private final ChangeLanguageBuilder builder;
	private final ConnectionWrapper requester = new ConnectionWrapper();

	private final Context context;
	private Exception error;

	public ChangeLanguageTask(Context a_context, Handler a_handler, ChangeLanguageBuilder a_builder) {
		if (a_builder == null) {
			throw new NullPointerException("builder cannot be null");
		}
		if (a_context == null) {
			throw new NullPointerException("context cannot be null");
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
			this.requester.sendRequest(this.context, this.builder, true);
			// Runs only after the send returned without throwing; an exception here fails the
			// whole task even though the request itself was already sent.
			CountryCodes.getInstance().loadCountries();
			// if we get this far, all is well
			success = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			this.error = e;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			if (this.handler != null) {
				AppHelpers.Helpers.handleNetworkError(this.context, this.error, true);
				Message msg = this.handler.obtainMessage(BusEvent.CHANGE_LANGUAGE_REQUEST_NOK.ordinal(), this.error);
				this.handler.sendMessage(msg);
			}
		}
		else {

			// save it
			AppPreferences.setAppLanguageTwoLetterCode(this.context, this.builder.language);

			// These flags are cleared so the payment and rates caches count as not loaded after
			// the change.
			PaymentCache.getInstance().setPurchasedLoading(false);
			PaymentCache.getInstance().setProductsLoading(false);

			RatesCache.getInstance().setRatesLoaded(false);

			AccountDataTask asyncTask = new AccountDataTask(this.context);
			asyncTask.executeOnExecutor(AccountDataTask.THREAD_POOL_EXECUTOR);

			if (this.handler != null) {
				DialogHelper.sendEvent(BusEvent.CHANGE_LANGUAGE_REQUEST_OK, this.handler);
			}
		}
	}
}
