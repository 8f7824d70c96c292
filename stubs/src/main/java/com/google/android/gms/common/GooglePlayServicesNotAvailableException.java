// Stand-in for Google Play services' GooglePlayServicesNotAvailableException, because Google Play
// services are not served by any registry. Here it carries the connection result code.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
