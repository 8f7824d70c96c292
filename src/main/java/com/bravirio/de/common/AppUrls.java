/*
 * Builds app URLs and identifiers. Most of them join the inherited base URL with a host from the
 * endpoint class and a fixed path. The user agent appends the stored client id to the app id
 * string.
 */
package com.bravirio.de.common;

import com.bravirio.de.a.endpoints.ApiEndpoints;

public class AppUrls extends ApiEndpoints {

    public static String getDownloadTestUrl() {
        // The URL ends at the length query key, so the caller appends the length value.
        return ApiEndpoints.getBaseUrl() + ApiEndpoints.getInterfaceHost() + "/speedtest/down.php?length=";
    }

    public static String getUploadTestUrl() {
        return ApiEndpoints.getBaseUrl() + ApiEndpoints.getInterfaceHost() + "/speedtest/up.php";
    }

    public static String getUserAgent() {
        // The prefix is the same literal that getAppId returns.
        return "voip.app.android.dialin" + "/"
                + AppPreferences.clientId;
    }

    public static String getFaqUrl() {
        return ApiEndpoints.getBaseUrl() + ApiEndpoints.getWebHost() + "/app/android/faqs-dialin";
    }

    public static String getMyUrl() {
        // A literal host is joined straight to the base URL, with no host getter.
        return ApiEndpoints.getBaseUrl() + "my.service.example";
    }

    public static String getAppId() {
        return "voip.app.android.dialin";
    }
}
