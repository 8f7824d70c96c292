/*
 * Pulls the docs session and visit cookies out of an HTTP response's Set-Cookie headers and stores
 * them in the CookieDatastore. Headers with any other cookie name are ignored, and a response
 * without Set-Cookie headers changes nothing.
 */
package com.melvinia.beacon.internal.ui.common.cookie;

import java.util.List;

import kotlin.text.StringsKt;

import okhttp3.Response;

import com.melvinia.beacon.internal.core.api.cookie.CookieDatastore;

public final class SessionCookieReader {

    private final CookieDatastore cookieDatastore;

    public SessionCookieReader(CookieDatastore cookieDatastore) {
        this.cookieDatastore = cookieDatastore;
    }

    public final void saveCookies(Response response) {
        List<String> sessionCookies = response
                .headers("Set-Cookie");

        for (String it : sessionCookies) {
            // Only the part before the first ";" is used, so attributes are dropped:
            // "beacon_docs_visit=abc; Path=/" yields key "beacon_docs_visit" and value "abc".
            List<String> cookies = StringsKt.split(it, new String[]{";"}, false, 0);
            // A cookie without '=' is skipped. "a=b=c"
            // yields the value "b=c".
            List<String> keyValue = StringsKt.split(cookies.get(0), new String[]{"="}, false, 2);
            if (keyValue.size() < 2) {
                continue;
            }
            String key = keyValue.get(0);
            String value = keyValue.get(1);

            // Names are matched exactly and case-sensitively, with no trimming.
            if (key.equals("beacon_docs_session_id")) {
                cookieDatastore.setSessionId(value);
            }

            if (key.equals("beacon_docs_visit")) {
                cookieDatastore.setVisit(value);
            }

        }
    }
}
