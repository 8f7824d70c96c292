/*
 * Logs in with the given credentials in the background, stores the session and account details on
 * success, and reports to a Handler. Success requires a parsed login with a non-blank token and a
 * non-blank account id. Otherwise the task fails, with a null error when the response parsed but
 * lacked those values. On failure with reporting enabled, some API status codes update stored
 * flags. A successful login that was posted to a handler also starts a GetAccountDataTask on the
 * application context.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.json.entities.AuthenticatingLogin;

import java.net.HttpURLConnection;

import app.chat.inject.AppHelpers;
import com.bravirio.de.api.request.AuthenticatingLoginBuilder;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.AnalyticsTracker.LoginResult2;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	private final Handler handler;
	private final AuthenticatingLoginBuilder builder;
	private final ConnectionWrapper requester = new ConnectionWrapper();
	/**
	 * When false, the failure path still posts NOK but leaves the stored registration and lock
	 * flags alone.
	 */
	private final boolean reportErrors;

	private Exception error = null;
	private AuthenticatingLogin login;

	private static final String TAG = LoginTask.class.getSimpleName();

	public LoginTask(Handler a_handler, AuthenticatingLoginBuilder a_builder, Context a_context, boolean a_report) {
		if (a_builder == null) {
			throw new NullPointerException("builder cannot be null");
		}
		this.handler = a_handler;

		this.builder = a_builder;

		this.context = a_context;
		this.reportErrors = a_report;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean success = false;

		try {
			this.builder.build();

			String response = this.requester.sendRequest(this.context, this.builder, true);

			this.login = this.builder.parse(response);

			if (this.login != null && AppHelpers.Helpers.isNotBlank(this.login.getToken()) && AppHelpers.Helpers.isNotBlank(this.login.getAccountId())) {
				AppPreferences.saveAuthToken(this.context, this.login.getToken());
				AppPreferences.setEmail(this.context, this.builder.username);
				AppPreferences.setPassword(this.context, this.builder.password);
				AppPreferences.setFbAccessToken(this.context, this.builder.fbAccessToken);
				AppPreferences.setFbUserId(this.context, this.builder.fbUserId);
				// parseInt throws for a non-numeric account id, and the catch then fails the task,
				// although the token, email, password and Facebook values above are already
				// stored.
				AppPreferences.setCustomerId(this.context, Integer.parseInt(this.login.getAccountId()));
				success = true;

			}
		}
		catch (Exception e) {
			this.error = e;
			e.printStackTrace();
		}

		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		LoginResult2 tracker = null;
		if (!result) {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.LOGIN_NOK.ordinal(), this.error);
				this.handler.sendMessage(msg);
			}

			if (this.reportErrors) {
				// for non-network errors, alter the stored data
				if (AppHelpers.Helpers.isApiException(this.error) && AppHelpers.Helpers.isValidInt(((ApiException) this.error).getCode())) {
					switch (((ApiException) this.error).getCode()) {
						case HttpURLConnection.HTTP_FORBIDDEN: {
							AppPreferences.setRegistered(this.context, false);
							tracker = AnalyticsTracker.LoginResult2.FORBIDDEN;
						}
						break;

						// After setting the lock flag, control falls into default, which only
						// breaks, so no tracker value is set and it ends as FAILED.
						case 423: { // HttpStatus.SC_LOCKED
							AppPreferences.setAccountLocked(this.context, true);
						}

						default:
							break;
					}
				}
			}
		}
		else {
			if (this.handler != null) {
				Message msg = this.handler.obtainMessage(BusEvent.LOGIN_OK.ordinal(), this.login);
				this.handler.sendMessage(msg);
				// SUCCESS is set only inside the handler check, so without a handler a successful
				// login counts as FAILED and no account data fetch starts.
				tracker = LoginResult2.SUCCESS;
			}
		}
		if(tracker == null){
			tracker = LoginResult2.FAILED;
		}

		if(tracker == LoginResult2.SUCCESS){
			GetAccountDataTask gact = new GetAccountDataTask(null, new GetAccountDataBuilder(this.context.getApplicationContext()), this.context.getApplicationContext(), false, false, true);
			gact.executeOnExecutor(GetAccountDataTask.THREAD_POOL_EXECUTOR);
		}
	}
}
