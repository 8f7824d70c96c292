/*
 * Prepares a POST that adds a phone number to the stored customer account. The constructor loads
 * the customer id and auth token from default shared preferences. The caller sets number and
 * validated, then build checks them and produces the path /account/<id>/phone_numbers and the JSON
 * body. getApiBase, getPingHost, getToken and getUri hand the method, token, body and path to the
 * sender, and parseResponse maps the reply to a PhoneNumberEntry.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.PhoneNumberEntry;
import com.bravirio.de.network.ConnectionWrapper.HttpMethod;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers.Helpers;

import org.json.JSONObject;

public class AddPhoneNumberRequest implements ServiceUrls {

    public AddPhoneNumberRequest(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
    }

    public String customerId;
    public String authToken;

    public String number;
    /**
     * Sent as it is in the body, and false when the caller never sets it.
     */
    public boolean validated;

    private final ObjectMapper mapper = new ObjectMapper();
    private String uri;
    private String body;

    public PhoneNumberEntry parseResponse(String jsonString) throws Exception {
        return mapper.readValue(jsonString, PhoneNumberEntry.class);
    }

    @Override
    public String getPingHost() {
        return authToken;
    }

    @Override
    public String getToken() {
        return body;
    }

    public void build() throws Exception {
        if (Helpers.isBlankText(customerId)) {
            throw new NullPointerException("AddPhoneNumberBuilder - id can not be null");
        }
        if (Helpers.isBlankText(number)) {
            throw new NullPointerException("AddPhoneNumberBuilder - number can not be null");
        }

        String id = customerId;
        if (Helpers.isBlankText(id)) {
            throw new Exception("getPostAddPhoneNumber with id == null");
        }
        uri = "/account/%id/phone_numbers".replace("%id", id);

        // For number "+4912345" with validated left unset, the body holds number "+4912345" and
        // validated false.
        JSONObject json = new JSONObject();
        json.put("number", number);
        json.put("validated", validated);
        body = json.toString();
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getApiBase() {
        return HttpMethod.POST.toString();
    }

}
