/*
 * Fetches the account's invite list on a background thread. doInBackground reads the customer id
 * and auth token from default shared preferences, sends an authenticated GET to
 * /account/{id}/invite on the API host, and returns the body as one string. A failure before the
 * body is read yields an empty string, and onPostExecute only hands the result to the base class.
 */
package com.bravirio.de.task;

import com.bravirio.de.common.ServerHosts;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class InviteListTask extends AsyncTask<String, Void, Object> {

	Context context;
	String authToken;
	String customerId;

	public InviteListTask(Context context) {
		String TAG = InviteListTask.class.getName();
		this.context = context;
	}

	@Override
	protected Object doInBackground(String... sas) {

		String[] params = sas;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		// A missing CUSTOMER_ID gives -1, making the URL /account/-1/invite; a missing token is
		// concatenated as the text null in the header.
		customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
		authToken = prefs.getString("AUTH_TOKEN", null);

		URL url;
		StringBuffer response = null;

		try {
			url = new URL("https://" + ServerHosts.apiHost + "/account/" + customerId
					+ "/invite");

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection
					.setRequestProperty("Authorization", "APP_TOKEN token=\""
							+ authToken + "\"");

			String text = String.valueOf(urlConnection.getResponseCode())
					+ " " + authToken;
			String message = urlConnection.getResponseMessage();

			// getInputStream throws for error statuses; response is then still null, so the method
			// returns an empty string.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));
			String inputLine;

			response = new StringBuffer();

			try {
				// readLine strips line breaks, so a multi-line body comes back joined without
				// them.
				while ((inputLine = reader.readLine()) != null) {
					response.append(inputLine);
				}
			} finally {
				// Closing and disconnecting run even if reading fails, and any partial body read
				// before the failure is still returned.
				reader.close();
				urlConnection.disconnect();
			}

			System.out.println(response.toString());

		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return response != null ? response.toString() : "";
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((String) result);
	}
}
