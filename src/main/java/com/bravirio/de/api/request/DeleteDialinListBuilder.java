/*
 * Builds a DELETE request on the stored customer's "/account/<id>/dialins" path, with no body. The
 * constructor reads the customer id and auth token from the default SharedPreferences. build()
 * checks the id and fills the uri, and getUri() returns null before it runs.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

public class DeleteDialinListBuilder implements ServiceUrls {

    private String uri;
    public String authToken;
    public String customerId;


    @Override
    public String getApiBase() {
        return ConnectionWrapper.HttpMethod.DELETE.toString();
    }

    @Override
    public String getPingHost() {
        // Returns the auth token read in the constructor; getToken() returns null because no body
        // is sent.
        return authToken;
    }

    @Override
    public String getToken() {
        return null;
    }

    public void build() throws Exception {
        if (AppHelpers.Helpers.isBlank(customerId)){
            throw  new NullPointerException("DeleteDialinListBuilder - id can not be null");
        }

        String id = customerId;

        if (AppHelpers.Helpers.isBlank(id)) throw new Exception("getDeleteDialinList with id == null");

        // Example: id 42 gives "/account/42/dialins".
        uri = "/account/%id/dialins".replace("%id", id);

    }

    @Override
    public String getUri() {
        return uri;
    }

    public DeleteDialinListBuilder(Context context){
            new ObjectMapper(null,null,null);
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // When no id is stored, getInt falls back to -1, so this field holds the string "-1".
            // customerId is public, so a caller can replace it before build().
            customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
            authToken = preferences.getString("AUTH_TOKEN", null);
    }
}
