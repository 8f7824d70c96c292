/*
 * Builds a PUT request that changes the stored customer's email address, which travels in the uri
 * path and not in a body. The constructor reads the customer id and auth token from the default
 * SharedPreferences. build() checks the values and fills the uri, and getUri() returns null until
 * then.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import java.net.URLEncoder;

public class ChangeEmailBuilder implements ServiceUrls{

    public String authToken;
    public String newEmail;
    private String customerId;
    private String uri;

    @Override
    public String getApiBase() {
        return ConnectionWrapper.HttpMethod.PUT.toString();
    }

    @Override
    public String getPingHost() {
        // Returns the auth token read in the constructor. getToken() returns null because this
        // request has no body.
        return authToken;
    }

    @Override
    public String getToken() {
        return null;
    }

    public void build() throws Exception {
        if (AppHelpers.Helpers.isBlank(customerId)){
            throw  new NullPointerException("ChangeLanguageBuilder - id can not be null");
        }else if (AppHelpers.Helpers.isBlank(newEmail)){
            throw  new NullPointerException("ChangeLanguageBuilder - newPassword can not be null");
        }


        String id = customerId;
        String newEmailAddress = URLEncoder.encode(newEmail, "UTF-8");
        if (AppHelpers.Helpers.isBlank(id)) throw new Exception("getPutChangeEmailAddress with id == null");
        if (AppHelpers.Helpers.isBlank(newEmailAddress)) throw new Exception("getPutChangeEmailAddress with newEmailAddress == null");

        uri = "/account/%id/email/%email".replace("%id", id).replace("%email", newEmailAddress);
    }

    @Override
    public String getUri() {
        return uri;
    }

    public ChangeEmailBuilder(Context context, String newEmail){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // When no id is stored, getInt falls back to -1, so this field holds the string "-1" and
        // never null.
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
        this.newEmail=newEmail;
    }

}
