// Stand-in for Google Play services' GooglePlayServicesRepairableException, because Google Play
// services are not served by any registry. Here it carries the connection result code.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
