/*
 * Supplies the session id, the visit and the combined cookie string that CookieInterceptor sends.
 */
package com.melvinia.beacon.internal.core.api.cookie;

public interface CookieDatastore {
    String getCookies();

    String getSessionId();

    void setSessionId(String value);

    String getVisit();

    void setVisit(String value);
}
