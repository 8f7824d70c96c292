/*
 * Stamps each outgoing request with fixed origin and release headers before passing it down the
 * OkHttp chain.
 */
package com.melvinia.beacon.internal.core.api

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class SDKIdentifierInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        // A null chain cannot proceed, so it fails with a RuntimeException instead of returning a
        // response.
        if (chain == null) {
            throw RuntimeException("Interceptor.chain is null")
        }
        val request = chain.request()
        // header overwrites any values of the same names already on the request.
        val modifiedRequest = request
            .newBuilder()
            .header(originHeaderKey, originHeaderValue)
            .header(releaseHeaderKey, "2.1.0")
            .build()
        return chain.proceed(modifiedRequest)
    }

    companion object {
        private const val originHeaderKey = "Melvinia-Origin"
        private const val originHeaderValue = "Beacon-Android"

        private const val releaseHeaderKey = "Melvinia-Release"
    }
}
