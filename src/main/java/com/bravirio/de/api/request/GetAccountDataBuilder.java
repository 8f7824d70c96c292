/*
 * Builds a GET request for the stored customer's account data and parses the reply into
 * GetAccountData. The constructor reads the customer id and auth token from the default
 * SharedPreferences. Both fields are public, so a caller can override them before build() fills
 * the uri that getUri() returns. getUri() returns null until then.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.json.entities.GetAccountData;

public class GetAccountDataBuilder implements ServiceUrls {

    private String uri;
    private final ObjectMapper mapper = new ObjectMapper(null, null, null);
    public String authToken;
    public String customerId;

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

        String id = customerId;

        if (AppHelpers.Helpers.isBlank(id)) throw new Exception("getGetAccountData with id == null");

        // show_packages is always fixed at 0. Example: id 42 gives "/account/42?show_packages=0".
        this.uri = "/account/%id?show_packages=%show".replace("%show", "0").replace("%id", id);
    }

    @Override
    public String getUri() {
        return uri;
    }
  /**
   * Maps the response body onto GetAccountData; JSON that does not fit the type throws from
   * readValue.
   */
  public GetAccountData parse (String fromBody) throws Exception {
        return  mapper.readValue(fromBody, GetAccountData.class);
    }

    public GetAccountDataBuilder(Context context){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // When no id is stored, getInt falls back to -1, so this field holds the string "-1".
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
    }
}
