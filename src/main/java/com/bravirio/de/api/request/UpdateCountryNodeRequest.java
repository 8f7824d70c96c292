/*
 * Builds a PUT that sets the node of the stored customer account to a given node id. The
 * constructor takes the node id and a country code and reads the customer id and auth token from
 * default preferences. build checks the id and fills the path /account/<id>/node and a body
 * containing only the node id. getApiBase, getPingHost, getToken and getUri hand these to the
 * sender, and parseResponse maps the reply to CountryNode.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.json.entities.CountryNode;
import com.bravirio.de.network.ConnectionWrapper.HttpMethod;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers.Helpers;

import org.json.JSONObject;

public class UpdateCountryNodeRequest implements ServiceUrls {

    public UpdateCountryNodeRequest(Context context, int nodeId, String countryCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
        this.nodeId = nodeId;
        this.countryCode = countryCode;
    }

    public String countryCode;
    public String customerId;
    public String authToken;
    public int nodeId;
    private String uri;
    private final ObjectMapper mapper = new ObjectMapper();
    private String body;

    public CountryNode parseResponse(String jsonString) throws Exception {
        return mapper.readValue(jsonString, CountryNode.class);
    }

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

    public void build() throws Exception {
        if (Helpers.isBlankText(customerId)) {
            throw new NullPointerException("UpdateCountryNodeForAccountBuilder - id can not be null");
        }
        // An int cannot be null, so this check relies on Helpers.isValidInt to reject node ids it
        // does not accept, throwing the same exception type as the other checks.
        if (!Helpers.isValidInt(nodeId)) {
            throw new NullPointerException("UpdateCountryNodeForAccountBuilder - nodeId can not be null");
        }

        String id = customerId;
        if (Helpers.isBlankText(id)) {
            throw new Exception("getPutUpdateCountryNodeForAccount with id == null");
        }
        uri = "/account/%id/node".replace("%id", id);

        JSONObject json = new JSONObject();
        // For nodeId 7 the body is {"id":7}.
        json.put("id", nodeId);
        body = json.toString();
    }

    @Override
    public String getUri() {
        return uri;
    }

}
