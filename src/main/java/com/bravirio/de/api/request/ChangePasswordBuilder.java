/*
 * Builds a PUT request that sets a new password for the stored customer. The id goes into the path
 * and the password into a JSON body. The constructor reads the id and auth token from the default
 * SharedPreferences. build() fills both the uri and the body, which getUri() and getToken()
 * return, and both are null before it runs.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

import org.json.JSONObject;

public class ChangePasswordBuilder implements ServiceUrls {

    public String authToken;
    public String newPassword;
    private String uri;
    private String body;
    private String  customerId;

    @Override
    public String getApiBase() {
        return ConnectionWrapper.HttpMethod.PUT.toString();
    }

    @Override
    public String getPingHost() {
        return authToken;
    }

    @Override
    public String getToken() {
        // Returns the JSON body, for example {"password":"secret1"}, or null before build().
        return this.body;
    }

    public void build() throws Exception {
        if (AppHelpers.Helpers.isBlank(customerId)){
            throw  new NullPointerException("ChangeLanguageBuilder - id can not be null");
        }else if (AppHelpers.Helpers.isBlank(newPassword)){
            throw  new NullPointerException("ChangeLanguageBuilder - newPassword can not be null");
        }
        String id = customerId;
        if (AppHelpers.Helpers.isBlank(id)) throw new Exception("getPutChangePassword with id == null");

        // Only the id is placed in the path. Because the password travels in the body, it needs no
        // URL encoding. Example: id 42 gives "/account/42/password".
        uri = "/account/%id/password".replace("%id", id);
        JSONObject json = new JSONObject();
        json.put("password",newPassword);
        body = json.toString();

    }

    @Override
    public String getUri() {
        return uri;
    }

    public ChangePasswordBuilder(Context context, String newPassword){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // When no id is stored, getInt falls back to -1, so this field holds the string "-1".
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
        this.newPassword=newPassword;

    }
}
