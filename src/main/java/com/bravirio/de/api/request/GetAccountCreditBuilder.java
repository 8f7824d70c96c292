/*
 * Builds a GET request for the stored customer's credit and parses the reply into CreditNew. The
 * constructor reads the customer id and auth token from the default SharedPreferences. build()
 * fills the uri that getUri() returns, and getUri() returns null until then. parse() works on any
 * response body, whether or not build() has run.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.json.entities.CreditNew;

public class GetAccountCreditBuilder implements ServiceUrls{

    private final ObjectMapper mapper = new ObjectMapper(null, null, null);
    private String uri;
    public String authToken;
    private String  customerId;

    @Override
    public String getApiBase() {
        return ConnectionWrapper.HttpMethod.GET.toString();
    }

    @Override
    public String getPingHost() {
        return authToken;
    }

    @Override
    public String getToken() {
        return null;
    }

    public void build() throws Exception {
        if (AppHelpers.Helpers.isBlank(customerId)){
            throw  new NullPointerException("GetAccountCreditBuilder - id can not be null");
        }

        String id = customerId;

        if (AppHelpers.Helpers.isBlank(id)) throw new Exception("getGetAccountCredit with id == null");

        // show_packages is always fixed at 0. Example: id 42 gives
        // "/account/42/credit?show_packages=0".
        uri = "/account/%id/credit?show_packages=%show".replace("%show", "0").replace("%id", id);

    }

    @Override
    public String getUri() {
        return uri;
    }
    /**
     * Maps the response body onto CreditNew; JSON that does not fit the type throws from
     * readValue.
     */
    public CreditNew parse (String fromBody) throws Exception {
        return  mapper.readValue(fromBody, CreditNew.class);
    }

    public GetAccountCreditBuilder(Context context){

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // When no id is stored, getInt falls back to -1, so this field holds the string "-1".
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
    }
}
