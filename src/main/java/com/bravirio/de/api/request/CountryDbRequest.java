/*
 * Describes a parameterless GET of /countrydb with no token or body, as getPingHost and getToken
 * both return null. build must be called before getUri, which returns null until then, and the
 * method name comes from getApiBase.
 */
package com.bravirio.de.api.request;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.network.ConnectionWrapper.HttpMethod;
import com.bravirio.de.endpoints.ServiceUrls;

public class CountryDbRequest implements ServiceUrls {

    public CountryDbRequest(Context context) {
        new ObjectMapper();
    }

    private String uri;

    @Override
    public String getApiBase() {
        return HttpMethod.GET.toString();
    }

    @Override
    public String getPingHost() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    public void build() throws Exception {
        this.uri = "/countrydb";
    }

    @Override
    public String getUri() {
        return uri;
    }

}
