/*
 * Sends an add-dial-in request in the background and reports the parsed AddDialin to a Handler.
 * When the request has no auth token, it first logs in from stored preferences. The login and the
 * request share one ConnectionWrapper and run in sequence on the background thread. onPostExecute
 * posts OK or NOK when a handler exists. On success it always sends a Call Request analytics event
 * with the request time as value; on failure it sends one only for network errors or API errors
 * with a code.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.bravirio.de.json.entities.AddDialin;
import com.bravirio.de.json.entities.AuthenticatingLogin;

import app.chat.inject.AppHelpers;
import com.bravirio.de.api.request.AddDialinRequest;
import com.bravirio.de.api.request.AuthenticatingLoginBuilder;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.analytics.AnalyticsEvent;

public class PhonebookWriteTask extends AsyncTask<Void, Void, Boolean> {

	private final Handler handler;
	private final AddDialinRequest builder;
	private final ConnectionWrapper requester = new ConnectionWrapper();

	private final Context context;
	private Exception error;
	/**
	 * Measures only the add-dial-in request; a preceding login is not included.
	 */
	private long elapsedMillis = 0;
	private AddDialin dialin;

	public PhonebookWriteTask(Handler a_handler, AddDialinRequest a_builder, Context a_context) {
		if (a_builder == null) {
			throw new NullPointerException("builder cannot be null");
		}
		this.handler = a_handler;
		this.builder = a_builder;
		this.context = a_context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean success = false;
		try {
			if(AppHelpers.Helpers.isBlank(this.builder.authToken)){
				// If the stored login fails, the token stays null and the request is still built
				// and sent with it.
				this.builder.authToken = loginFromPreferences();
			}
			this.builder.build();

			this.elapsedMillis = System.currentTimeMillis();
			String response = this.requester.sendRequest(this.context, this.builder, true);
			this.elapsedMillis = System.currentTimeMillis() - elapsedMillis;

			this.dialin = this.builder.parseResponse(response);
			// if we get this far, all is well
			success = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			this.error = e;
		}
		return success;
	}

	private String loginFromPreferences(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// All four stored values must be non-blank; if any is missing, no login is attempted and
		// null is returned.
		if(!AppHelpers.Helpers.isNotBlank(prefs.getString("PASSWORD", null))
				|| !AppHelpers.Helpers.isNotBlank(prefs.getString("EMAIL", null))
				|| !AppHelpers.Helpers.isNotBlank(prefs.getString("CLI", null))
				|| !AppHelpers.Helpers.isNotBlank(prefs.getString("CLI_PREFIX", null))){
			return null;
		}
		// also save the client id
		AppPreferences.setClientId(this.context, prefs.getString("CLI_PREFIX", null) + prefs.getString("CLI", null));
		// The client id stored just above is the prefix followed by the number, e.g. prefix 49 and
		// number 123 give 49123, and it stays saved even if the login below fails.
		AuthenticatingLoginBuilder authenticationbuilder = new AuthenticatingLoginBuilder();
		authenticationbuilder.password = prefs.getString("PASSWORD", null);
		authenticationbuilder.username = prefs.getString("EMAIL", null);
		try{
			authenticationbuilder.build();

			String response = this.requester.sendRequest(this.context, authenticationbuilder, true);

			AuthenticatingLogin login = authenticationbuilder.parse(response);
			// Stores the token, email, password and customer id. Any exception, including a
			// non-numeric account id, is swallowed and yields null.
			if (login != null && AppHelpers.Helpers.isNotBlank(login.getToken()) && AppHelpers.Helpers.isNotBlank(login.getAccountId())) {
				AppPreferences.saveAuthToken(context, login.getToken());
				AppPreferences.setEmail(context, authenticationbuilder.username);
				AppPreferences.setPassword(context, authenticationbuilder.password);
				AppPreferences.setCustomerId(this.context, Integer.parseInt(login.getAccountId()));
				return login.getToken();
			}
		}catch(Exception e){
		}
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.PHONEBOOK_WRITE_NOK.ordinal(), this.error);
				this.handler.sendMessage(msg);
			}
			// Network errors are logged as Timeout, and API errors with a code log that code as
			// the label; other failures send no event.
			if(AppHelpers.Helpers.isNetworkError(this.error)){
				AnalyticsEvent o = new AnalyticsEvent(context);
				o.setCategory("Call Request");
				o.setAction("Timeout");
				o.send();
			}else if(AppHelpers.Helpers.isApiErrorWithCode(this.error)){
				AnalyticsEvent o = new AnalyticsEvent(context);
				o.setCategory("Call Request");
				o.setAction("Error");
				o.addLabel(String.valueOf(((ApiException)this.error).getCode()));
				o.send();
			}
		}
		else {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.PHONEBOOK_WRITE_OK.ordinal(), this.dialin);
				this.handler.sendMessage(msg);
			}
			AnalyticsEvent o = new AnalyticsEvent(context);
			o.setCategory("Call Request");
			o.setAction("Success");
			o.value = this.elapsedMillis;
			o.send();
		}
	}

}
