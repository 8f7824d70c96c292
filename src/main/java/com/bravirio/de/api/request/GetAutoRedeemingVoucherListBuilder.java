/*
 * Builds a GET request for the stored customer's auto-redeeming vouchers and parses the JSON array
 * in the reply. The constructor reads the customer id and auth token from the default
 * SharedPreferences. build() fills the uri that getUri() returns, and getUri() returns null until
 * then. parse() collects the results in the shared public vouchers list.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.json.entities.GetAutoRedeemingVoucherList;

import java.util.ArrayList;
import java.util.Arrays;

public class GetAutoRedeemingVoucherListBuilder implements ServiceUrls {

    private String uri;
    private final ObjectMapper mapper = new ObjectMapper(null, null, null);
    /**
     * Filled only by parse(). Every call appends to this list, so repeated parses on one builder
     * accumulate entries.
     */
    public ArrayList<GetAutoRedeemingVoucherList> vouchers = new ArrayList<GetAutoRedeemingVoucherList>();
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
            throw  new NullPointerException("GetAutoRedeemingVoucherListBuilder - id can not be null");
        }

        String id = customerId;

        if (AppHelpers.Helpers.isBlank(id)) throw new Exception("getGetAutoRedeemingVoucherList with id == null");

        // The query always excludes vouchers that are already redeemed. Example: id 42 gives
        // "/account/42/payment/voucher/auto-redeem?exclude_redeemed=1".
        uri = "/account/%id/payment/voucher/auto-redeem?exclude_redeemed=1".replace("%id", id);
    }

    @Override
    public String getUri() {
        return uri;
    }
    public ArrayList<GetAutoRedeemingVoucherList>  parse (String fromBody) throws Exception {
        // Expects a top-level JSON array, appends its elements to vouchers and returns that same
        // list instance, not a copy.
        vouchers.addAll(Arrays.asList(mapper.readValue(fromBody, GetAutoRedeemingVoucherList[].class)));
        return vouchers;

    }

    public GetAutoRedeemingVoucherListBuilder(Context context){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // When no id is stored, getInt falls back to -1, so this field holds the string "-1".
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
    }
}
