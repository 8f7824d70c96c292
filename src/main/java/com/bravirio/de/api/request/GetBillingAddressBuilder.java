/*
 * Builds a GET request for the stored customer's billing address and parses the reply into
 * BillingAddressResponse. The constructor reads the customer id and auth token from the default
 * SharedPreferences. build() takes the path from AppHelpers rather than assembling it here, and
 * getUri() returns null until build() has run.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.json.entities.BillingAddressResponse;

public class GetBillingAddressBuilder implements ServiceUrls {

    private final ObjectMapper mapper = new ObjectMapper(null, null, null);
    public String authToken;
    public String customerId;
   private String uri;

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
            throw  new NullPointerException("GetAccountDataBuilder - id can not be null");
        }
        // The path comes entirely from AppHelpers.Helpers.getAccountAddressPath, so its format is
        // decided there.
        this.uri = AppHelpers.Helpers.getAccountAddressPath(customerId);

    }

    @Override
    public String getUri() {
        return uri;
    }
    /**
     * Maps the response body onto BillingAddressResponse; JSON that does not fit the type throws
     * from readValue.
     */
    public BillingAddressResponse parse (String fromBody) throws Exception {
        return  mapper.readValue(fromBody, BillingAddressResponse.class);
    }

    public GetBillingAddressBuilder(Context context){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // When no id is stored, getInt falls back to -1, so this field holds the string "-1".
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
    }
}
