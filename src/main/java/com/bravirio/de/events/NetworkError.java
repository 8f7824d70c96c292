/*
 * Event that carries one NetworkErrorType, chosen from five constants covering connection, server,
 * certificate and missing HTTP code cases.
 */
package com.bravirio.de.events;

public class NetworkError {

    public final NetworkErrorType error;

    public enum NetworkErrorType {
        NETWORK_CONNECTION,
        NETWORK_CONNECTION_HOTEL,
        SERVER_PROBLEM,
        CERT_PROBLEM,
        NO_HTTP_ERROR_CODE
    }

    public NetworkError(NetworkErrorType error, String runningRequestId) {
        this.error = error;
    }
}
