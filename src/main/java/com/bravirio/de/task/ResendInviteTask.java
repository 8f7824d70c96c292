/*
 * Asks the API to resend one invite. doInBackground reads the customer id and auth token from
 * default shared preferences, POSTs an empty JSON object to
 * /account/{id}/invite/{inviteId}/resend, and returns the HTTP status code as a string. The invite
 * id comes from the constructor, not from the execute arguments.
 */
package com.bravirio.de.task;

import com.bravirio.de.common.ServerHosts;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ResendInviteTask extends AsyncTask<String, Void, Object> {
	private String authToken;
	private String customerId;

	private Context context;
	private String inviteId;

	public ResendInviteTask(Context context, String inviteId) {
		this.context = context;
		this.inviteId = inviteId;
	}

	@Override
	protected Object doInBackground(String... sas) {

		String[] params = sas;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		String response = null;

		authToken = prefs.getString("AUTH_TOKEN", null);
		customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));

		URL url;

		HttpURLConnection urlConnection = null;

		try {
			url = new URL("https://" + ServerHosts.apiHost + "/account/" + customerId
					+ "/invite/" + inviteId + "/resend");

			// An empty JSONObject serializes to "{}", so the body is two bytes and the fixed
			// length set below is 2.
			JSONObject requestObject = new JSONObject();

			String body = requestObject.toString();

			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection
					.setRequestProperty("Authorization", "APP_TOKEN token=\""
							+ authToken + "\"");
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			// Fixed-length mode has to be set before getOutputStream opens the connection; the
			// length comes from the same string that is printed, so the two agree.
			urlConnection.setFixedLengthStreamingMode(String.valueOf(
					requestObject).getBytes().length);

			PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
			out.print(String.valueOf(requestObject));
			out.close();

			String text = String.valueOf(urlConnection.getResponseCode())
					+ " " + urlConnection.getResponseMessage();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The status is read outside the first try, so a code is still returned if sending failed
		// after the connection object existed. If that object was never created, the result is an
		// empty string; if this read throws, the result stays null.
		try {
			response = urlConnection != null ? String.valueOf(urlConnection
					.getResponseCode()) : "";
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return response;
	}
}
