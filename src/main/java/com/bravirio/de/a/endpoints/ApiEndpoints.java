/*
 * Builds URL strings for the app's servers from host names in ServerHosts, and turns stored
 * credentials into a form-encoded login string. Most endpoints join the scheme from getBaseUrl, a
 * host and a path. Some choices branch on the ordinal of AppConfig.environment. All members are
 * static and keep no state of their own.
 */
package com.bravirio.de.a.endpoints;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.AppConfig;
import com.bravirio.de.common.ServerHosts;

public class ApiEndpoints {
    private final static String TAG = ApiEndpoints.class.getSimpleName();

    /**
     * Returns only the scheme and its separator, so callers append a host and path straight after
     * it, as in getAddCreditUrl.
     */
    public static String getBaseUrl() {
        // every environment uses the same scheme
        AppConfig.environment.ordinal();
        return "https://";
    }

    /**
     * These host getters return bare host names with no scheme, so callers needing a full URL must
     * prefix getBaseUrl themselves.
     */
    public static String getWebHost() {
        return ServerHosts.helpHost;
    }

    public static String getStaticHost() {
        return ServerHosts.apiHost;
    }

    public static String getInterfaceHost() {
        return ServerHosts.interfaceHost;
    }

    public static String getAddCreditUrl() {
        return getBaseUrl() + ServerHosts.myHost + "/app/android/add-credit";
    }

    /**
     * A blank product id yields null, not the plain add-credit URL, so callers must handle null; a
     * non-blank id is appended exactly as given.
     */
    public static String getAddCreditUrlForProduct(String creditProductId) {
        if (Helpers.isNotBlank(creditProductId)) {
            return getBaseUrl() + ServerHosts.myHost + "/app/android/add-credit?preselect_product=" + creditProductId;
        } else {
            return null;
        }
    }

    public static String getSmsUrl() {
        // Ordinals 0 and 1 get a fixed SMS address, and every other ordinal builds one from
        // verifyHost; ordinal 1 also counts as live in isLiveEnvironment.
        switch (AppConfig.environment.ordinal()) {
            case 0:
            case 1:
                return "https://verifyapi.voiceapp.example/sms/send";
            default:
                return getBaseUrl() + ServerHosts.verifyHost + "/sms/send";
        }
    }

    /**
     * Missing preference values default to empty strings, so with nothing stored the result is
     * "_username=&_password=".
     */
    public static String getAuthParams(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String username = prefs.getString("EMAIL", "");
        String password = prefs.getString("PASSWORD", "");
        return "_username=" + encodeParam(username) + "&_password=" + encodeParam(password);
    }

    /**
     * UTF-8 form encoding turns a space into "+" and "@" into "%40". UTF-8 is always supported, so
     * the checked exception is only rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ordinals 1, 2 and 3 return true, and any other ordinal falls through to false.
     */
    public static boolean isLiveEnvironment() {
        switch (AppConfig.environment.ordinal()) {
            case 1:
            case 2:
            case 3:
                return true;
        }
        return false;
    }
}
