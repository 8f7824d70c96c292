/*
 * Declares accessors for an endpoint's URI, API base, ping host and token strings.
 */
package com.bravirio.de.endpoints;

public interface ServiceUrls {
    String getUri();

    String getApiBase();

    String getPingHost();

    String getToken();
}
