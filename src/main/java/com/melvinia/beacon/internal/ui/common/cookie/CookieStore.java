/*
 * Keeps the docs session id and visit cookie values in a private SharedPreferences file. It
 * formats them as a cookie header value for requests, and SessionCookieReader fills them from
 * responses through the setters.
 */
package com.melvinia.beacon.internal.ui.common.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvinia.beacon.internal.chat.extensions.DataExtensionsKt;
import com.melvinia.beacon.internal.core.api.cookie.CookieDatastore;

public final class CookieStore implements CookieDatastore {

    private final SharedPreferences prefs;

    public CookieStore(Context context) {
        prefs = context.getSharedPreferences("com.melvinia.beacon.cookie_prefs",
                Context.MODE_PRIVATE);
    }

    @Override
    public String getCookies() {
        // The result looks like "beacon_docs_session_id=X;beacon_docs_visit=Y", with no space
        // after the semicolon; each value is whatever getStringOrEmpty returns for its key.
        String sessionCookie = "beacon_docs_session_id=" + DataExtensionsKt.getStringOrEmpty(prefs, sessionIdKey);
        String visitCookie = "beacon_docs_visit=" + DataExtensionsKt.getStringOrEmpty(prefs, visitKey);

        return sessionCookie + ";" + visitCookie;
    }

    @Override
    public String getSessionId() {
        String cookieKey = DataExtensionsKt.getStringOrEmpty(prefs, sessionIdKey);
        return cookieKey;
    }

    @Override
    public void setSessionId(String value) {
        // apply saves asynchronously, but a following read through the same preferences already
        // sees the new value.
        prefs.edit().putString(sessionIdKey, value).apply();
    }

    @Override
    public String getVisit() {
        String cookieKey = DataExtensionsKt.getStringOrEmpty(prefs, visitKey);
        return cookieKey;
    }

    @Override
    public void setVisit(String value) {
        prefs.edit().putString(visitKey, value).apply();
    }

    /**
     * These initialisers run before the constructor body, so both keys are set before any method
     * can use them.
     */
    private final String sessionIdKey = "com.melvinia.beacon.DOCS_SESSION_ID";
    private final String visitKey = "com.melvinia.beacon.DOCS_VISIT";
}
