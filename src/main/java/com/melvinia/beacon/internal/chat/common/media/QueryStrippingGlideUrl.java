/*
 * GlideUrl whose cache key drops everything from the first '?', so URLs that differ only in their
 * query share one cache entry, while the full URL is still what Glide fetches.
 */
package com.melvinia.beacon.internal.chat.common.media;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.jvm.internal.Intrinsics;

public final class QueryStrippingGlideUrl extends GlideUrl {
    public QueryStrippingGlideUrl(String url) {
        super(url);
        Intrinsics.checkParameterIsNotNull(url, "url");
    }

    // Returns the URL with its query string removed
    @Override
    public String getCacheKey() {
        String url = toStringUrl();
        Intrinsics.checkExpressionValueIsNotNull(url, "url");
        // Example: img.png?sig=1 and img.png?sig=2 both give the key img.png; a URL without '?'
        // comes back unchanged.
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
            Intrinsics.checkExpressionValueIsNotNull(url, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        }
        return url;
    }
}
