/*
 * Adds a Beacon-Device-ID header holding the datastore's installId to each request that passes
 * through the OkHttp chain.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class DeviceIdInterceptor(private val datastore: BeaconDataStore) : Interceptor {
    private val headerKey = "Beacon-Device-ID"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        if (chain == null) {
            throw RuntimeException("Interceptor.chain is null")
        }
        val request = chain.request()
        // header replaces any existing value with that name, and installId is read again for each
        // request.
        val modifiedRequest = request
            .newBuilder()
            .header(headerKey, (datastore as SharedPreferencesBeaconStore).installId)
            .build()
        return chain.proceed(modifiedRequest)
    }
}
