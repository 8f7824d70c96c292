/*
 * Deletes a dial-in entry on the server from a background thread, using the customer id and auth
 * token kept in the default shared preferences. It sends a DELETE request to a path built from the
 * customer id and dialinId and reads the response code and message. Exceptions are printed, the
 * connection is released in finally, and nothing is returned to the caller.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class DeleteDialinTask extends AsyncTask<Void, Void, Void> {

    Context context;

    String customerId;
    String authToken;

    ///// dial in id
    String dialinId;

    public DeleteDialinTask(Context context, String dialinId) {
        DeleteDialinTask.class.getName();
        this.context = context;
        this.dialinId = dialinId;
    }

    @Override
    protected Void doInBackground(Void... none) {
        // get data from preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A missing CUSTOMER_ID yields -1, which puts "-1" in the URL path. A missing AUTH_TOKEN
        // yields null, which concatenates into the header as "null".
        customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
        HttpURLConnection conn = null;
        authToken = prefs.getString("AUTH_TOKEN", null);

        try {
            URL url = new URL("https://api.service.example/account/" + customerId + "/dialins/" + dialinId);

            //Create connection
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("DELETE");
            conn.setRequestProperty("Content-Type", "application/json");
            // Header format is SERVICE_TOKEN token="<token>", with the token in double quotes.
            conn.setRequestProperty("Authorization", "SERVICE_TOKEN token=\"" + authToken + "\"");
            conn.connect();

            // getResponseCode is what sends the request and waits for the server's reply.
            String statusCode = String.valueOf(conn.getResponseCode());
            String statusMsg = conn.getResponseMessage();

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // conn is still null if building the URL failed, so the null check prevents a second
            // exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
