/*
 * Builds a PUT request that sets the stored customer's language code, which travels in the uri
 * path. The constructor reads the customer id and auth token from the default SharedPreferences.
 * build() must run before getUri(), which otherwise returns null, and no request body is sent.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;

public class ChangeLanguageBuilder  implements ServiceUrls{

    public String authToken;
    public String language;
    private String uri;
    private String  customerId;

    @Override
    public String getApiBase() {
        return ConnectionWrapper.HttpMethod.PUT.toString();
    }

    @Override
    public String getPingHost() {
        // Returns the auth token read in the constructor.
        return authToken;
    }

    @Override
    public String getToken() {
        return null;
    }

    public void build() throws Exception {
        if (AppHelpers.Helpers.isBlank(customerId)){
            throw  new NullPointerException("ChangeLanguageBuilder - id can not be null");
        }else if (AppHelpers.Helpers.isBlank(language)){
            throw  new NullPointerException("ChangeLanguageBuilder - language2Letters can not be null");
        }

        String id = customerId;
        String language2Letters = language;
        if (AppHelpers.Helpers.isBlank(id)) throw new Exception("getPutChangeLanguage with id == null");
        if (AppHelpers.Helpers.isBlank(language2Letters)) throw new Exception("getPutChangeLanguage with language2Letters == null");

        // The code is not encoded, so it goes into the path exactly as given. Example: id 42 and
        // "de" give "/account/42/language/de".
        uri = "/account/%id/language/%language_code".replace("%id", id).replace("%language_code", language2Letters);
    }

    @Override
    public String getUri() {
        return uri;
    }

    public ChangeLanguageBuilder(Context context, String language2Letters){

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // When no id is stored, getInt falls back to -1, so this field holds the string "-1" and
        // never null.
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
        language= language2Letters;

    }
}
