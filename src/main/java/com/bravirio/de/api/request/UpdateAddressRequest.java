/*
 * Builds a PUT that sends an AccountDetails address to the stored customer's address path. The
 * constructor takes the address and reads the customer id and auth token from default preferences.
 * build checks them, asks Helpers.getAccountAddressPath for the path and writes a JSON body
 * holding only the address fields that are set. getApiBase, getPingHost, getToken and getUri then
 * supply the method, token, body and path to the sender; no response parser is defined in this
 * class.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bravirio.de.model.AccountDetails;
import com.bravirio.de.network.ConnectionWrapper.HttpMethod;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers.Helpers;

import org.json.JSONObject;

public class UpdateAddressRequest implements ServiceUrls {

    public UpdateAddressRequest(Context context, AccountDetails address) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
        this.address = address;
    }

    /**
     * Only a reference is kept and it is read in build, so changes made to this object after
     * construction but before build are what gets sent.
     */
    private AccountDetails address;
    public String authToken;
    private String uri;
    private String customerId;
    private String body;

    @Override
    public String getApiBase() {
        return HttpMethod.PUT.toString();
    }

    @Override
    public String getPingHost() {
        return authToken;
    }

    @Override
    public String getToken() {
        return body;
    }

    /**
     * getUri and getToken return null until this runs; a null address or a blank id throws
     * NullPointerException.
     */
    public void build() throws Exception {
        if (Helpers.isBlankText(customerId)) {
            throw new NullPointerException("UpdateAddressBuilder  - id can not be null");
        }
        if (address == null) {
            throw new NullPointerException("UpdateAddressBuilder  - address can not be null");
        }

        this.uri = Helpers.getAccountAddressPath(customerId);
        JSONObject json = new JSONObject();

        // Each field is added only when it is non-null and non-empty, so unset fields are left out
        // of the body. isEmpty does not trim, so a value of a single space is still sent while ""
        // is skipped. If every field is empty the body is {}.
        if (address.getAccountType() != null && !address.getAccountType().isEmpty()) {
            json.put("account_type", address.getAccountType());
        }
        if (address.getGender() != null && !address.getGender().isEmpty()) {
            json.put("gender", address.getGender());
        }
        if (address.getFirstName() != null && !address.getFirstName().isEmpty()) {
            json.put("first_name", address.getFirstName());
        }
        if (address.getLastName() != null && !address.getLastName().isEmpty()) {
            json.put("last_name", address.getLastName());
        }
        if (address.getStreet() != null && !address.getStreet().isEmpty()) {
            json.put("street", address.getStreet());
        }
        if (address.getStreetNumber() != null && !address.getStreetNumber().isEmpty()) {
            json.put("street_number", address.getStreetNumber());
        }
        if (address.getCity() != null && !address.getCity().isEmpty()) {
            json.put("city", address.getCity());
        }
        if (address.getPostalCode() != null && !address.getPostalCode().isEmpty()) {
            json.put("postal_code", address.getPostalCode());
        }
        if (address.getCompanyName() != null && !address.getCompanyName().isEmpty()) {
            json.put("company_name", address.getCompanyName());
        }
        if (address.getCountry() != null && !address.getCountry().isEmpty()) {
            json.put("country", address.getCountry());
        }
        if (address.getTaxNumber() != null && !address.getTaxNumber().isEmpty()) {
            json.put("tax_number", address.getTaxNumber());
        }
        body = json.toString();
    }

    @Override
    public String getUri() {
        return uri;
    }
}
