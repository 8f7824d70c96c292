/*
 * Prepares a POST that adds a dial-in entry, made of a destination number and a name, to the
 * stored customer account. The constructor reads the customer id and auth token from default
 * shared preferences. The caller then sets destinationNumber and name and calls build, which
 * validates them and fills the path /account/<id>/dialins and a JSON body. The sender reads the
 * method from getApiBase, the token from getPingHost, the body from getToken and the path from
 * getUri, and parseResponse maps the reply to AddDialin.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.AddDialin;
import com.bravirio.de.network.ConnectionWrapper.HttpMethod;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers.Helpers;

import org.json.JSONObject;

public class AddDialinRequest implements ServiceUrls {

    public AddDialinRequest(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The id is stored as an int and turned into text here because build splices it into the
        // path.
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
    }

    public String customerId;
    public String authToken;

    public String destinationNumber;
    public String name;

    private final ObjectMapper mapper = new ObjectMapper();
    private String uri;
    private String body;

    public AddDialin parseResponse(String jsonString) throws Exception {
        return mapper.readValue(jsonString, AddDialin.class);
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
     * getUri and getToken return null until this runs; any blank field throws NullPointerException
     * and leaves both unset.
     */
    public void build() throws Exception {
        if (Helpers.isBlankText(customerId)) {
            throw new NullPointerException("AddDialinBuilder - id can not be null");
        }
        if (Helpers.isBlankText(destinationNumber)) {
            throw new NullPointerException("AddDialinBuilder - destinationNumber can not be null");
        }
        if (Helpers.isBlankText(name)) {
            throw new NullPointerException("AddDialinBuilder - name can not be null");
        }

        String id = customerId;
        if (Helpers.isBlankText(id)) {
            throw new Exception("getPostAddDialin with id == null");
        }
        uri = "/account/%id/dialins".replace("%id", id);

        JSONObject json = new JSONObject();
        json.put("destination_number", destinationNumber);
        json.put("name", name);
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
