/*
 * An OkHttp interceptor that sets a Cookie header from the datastore's combined cookie string
 * whenever a visit or a session id is present. When neither is present, the request passes through
 * unchanged. The datastore must also be a CookieStore, because every read goes through that type.
 */
package com.melvinia.beacon.internal.core.api.cookie;

import java.io.IOException;

import com.melvinia.beacon.internal.ui.common.cookie.CookieStore;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CookieInterceptor implements Interceptor {
    private final CookieDatastore cookieDatastore;
    private final String cookieHeaderName;

    public CookieInterceptor(CookieDatastore cookieDatastore) {
        Intrinsics.checkParameterIsNotNull(cookieDatastore, "cookieDatastore");
        this.cookieDatastore = cookieDatastore;
        this.cookieHeaderName = "Cookie";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request originalRequest = chain.request();
        // If the injected datastore is not a CookieStore, this cast throws ClassCastException on
        // the first request.
        CookieStore cookieStore = (CookieStore) this.cookieDatastore;
        // Without a visit or a session id there is nothing to attach
        if (cookieStore.getVisit().length() == 0 && cookieStore.getSessionId().length() == 0) {
            Response proceed = chain.proceed(originalRequest);
            // Throws if the chain returns null.
            Intrinsics.checkExpressionValueIsNotNull(proceed, "chain.proceed(originalRequest)");
            return proceed;
        }
        // header() replaces any Cookie header already on the request. For example, an empty visit
        // with a session id set still reaches this line and sends the full cookie string.
        Request requestWithDocsCookies = originalRequest.newBuilder().header(this.cookieHeaderName, ((CookieStore) this.cookieDatastore).getCookies()).build();
        Response proceed2 = chain.proceed(requestWithDocsCookies);
        Intrinsics.checkExpressionValueIsNotNull(proceed2, "chain.proceed(requestWithDocsCookies)");
        return proceed2;
    }
}
