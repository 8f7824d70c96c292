/*
 * Sends an email invitation from the stored customer account and shows a progress spinner while it
 * runs. onPreExecute finds the spinner in the Activity passed as context. doInBackground POSTs a
 * JSON body to the account's invite endpoint and returns the HTTP status code as a string.
 * onPostExecute hides the spinner again. The context must be an Activity, because onPreExecute
 * casts it.
 */
package com.bravirio.de.task;

import com.bravirio.de.common.ServerHosts;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import com.bravirio.de.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class InviteTask extends AsyncTask<String, String, String> {

    private Context context;

    private ProgressBar progressBar;

    /**
     * Both are read from the default preferences in doInBackground, not passed in.
     */
    private String customerId;
    private String authToken;

    ///// user data
    private String senderName;
    private String recipientEmail;

    public InviteTask(Context context, String senderName, String recipientEmail) {
        this.context = context;
        this.senderName = senderName;
        this.recipientEmail = recipientEmail;
    }

    @Override
    protected String doInBackground(String... none) {
        String statusMessage = null;

        // get data from preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A missing CUSTOMER_ID becomes -1 in the URL path.
        customerId = String.valueOf(prefs.getInt("CUSTOMER_ID", -1));
        authToken = prefs.getString("AUTH_TOKEN", null);

        HttpURLConnection conn = null;

        try {
            URL url = new URL("https://" + ServerHosts.apiHost + "/account/" + customerId + "/invite");

            // Builds a body such as {"invite_type":"email","sender_name":"...","sent_to":"..."}.
            JSONObject json = new JSONObject();
            json.put("invite_type", "email");
            json.put("sender_name", senderName);
            json.put("sent_to", recipientEmail);

            String params = json.toString();

            //Create connection
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Authorization", "SERVICE_TOKEN token=\"" + authToken + "\"");
            // Reading and connecting each time out after 15 seconds, and either timeout ends up in
            // the catch below.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // The fixed length is the body's byte count in the platform default charset, and
            // PrintWriter writes in that same charset, so the declared length matches the bytes
            // sent.
            conn.setFixedLengthStreamingMode(params.getBytes().length);
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(params);
            out.close();

            int statusCode = conn.getResponseCode();
            String statusMsg = conn.getResponseMessage();

            String response = statusCode + " " + statusMsg;

            conn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Works out the return value. It is the status code as a string if a connection was
        // opened, "" if it never was, and null if reading the code throws an IOException.
        try {
            if (conn != null) {
                statusMessage = String.valueOf(conn.getResponseCode());
            } else {
                statusMessage = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Disconnect waits until the status has been read a final time.
                conn.disconnect();
            }
        }
        return statusMessage;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // get the progress spinner
        progressBar = (ProgressBar) ((Activity) context).findViewById(R.id.progressBarLogin);

        progressBar.setVisibility(View.VISIBLE);
    }
}
