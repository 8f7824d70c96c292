/*
 * Builds a GET request for the stored customer's call list, optionally limited to calls from a
 * start time in seconds, and parses the JSON array in the reply. The constructor reads the
 * customer id and auth token from the default SharedPreferences and sets the start time to 90 days
 * back. build() turns these values into the uri that getUri() returns, and getUri() returns null
 * until then.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.chat.inject.AppHelpers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.json.entities.GetCallListEntry;

import java.util.ArrayList;
import java.util.Arrays;

public class GetCallListBuilder implements  ServiceUrls{

    private String uri;
    /**
     * A negative value removes the show_from filter. The constructor replaces this -1 default, so
     * a caller who wants no lower bound has to set it negative again before build().
     */
    public long fromTimestamp = -1;
    private final ObjectMapper mapper = new ObjectMapper(null, null, null);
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
            throw  new NullPointerException("GetCallListBuilder - id can not be null");
        }

        String id = customerId;
        long from = fromTimestamp;

        if (AppHelpers.Helpers.isBlank(id)) throw new Exception("getGetCallList with id == null");
        // Example: id 42 and a start of 2224000 give
        // "/account/42/calls?show_all=0&show_from=2224000". With -1 the uri is
        // "/account/42/calls?show_all=0".
        if (from < 0) {
            uri = "/account/%id/calls?show_all=0".replace("%id", id);
        } else {
            uri = "/account/%id/calls?show_all=0&show_from=%from".replace("%id", id).replace("%from", String.valueOf(from));
        }

    }

    @Override
    public String getUri() {
        return uri;
    }
   /**
    * Returns a new list on each call, so results from separate parses are never mixed.
    */
   public ArrayList<GetCallListEntry> parse (String fromBody)throws Exception{
        ArrayList<GetCallListEntry> temp = new ArrayList<>();
        temp.addAll(Arrays.asList(mapper.readValue(fromBody, GetCallListEntry[].class)));
        return temp;
    }

    /**
     * Example of the start time: with currentTimeMillis at 10,000,000,000, subtracting 90 days
     * (7,776,000,000 ms) and dividing by 1000 gives 2,224,000 seconds.
     */
    public GetCallListBuilder(Context context){

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);

         // start of the window: 90 days ago, in seconds
         fromTimestamp = (int) ((System.currentTimeMillis() - 1000L * 60L * 60L * 24L * 90L) / 1000L);
    }
}
