/*
 * Assembles an OkHttpClient from optional parts set through chainable with* calls, each storing
 * its value and returning the same builder. build reads the current settings, so later with* calls
 * replace earlier ones and each build call yields a new client. Timeouts are always applied, while
 * logging, the cache and each interceptor are added only when enabled or set.
 */
package com.melvinia.beacon.internal.core.api

import android.content.Context

import com.melvinia.beacon.internal.core.api.cookie.CookieInterceptor
import com.melvinia.beacon.internal.core.extensions.addLoggingInterceptors
import com.melvinia.beacon.internal.core.extensions.defaultTimeouts

import okhttp3.Cache
import okhttp3.OkHttpClient

class BeaconOkHttpClientBuilder {
    private var deviceIdInterceptor: DeviceIdInterceptor? = null
    private var userAgentInterceptor: UserAgentInterceptor? = null
    private var cookieInterceptor: CookieInterceptor? = null
    private var debugTimeouts: Boolean = false
    private var logsEnabled: Boolean = false
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit createCache gives to a disk cache in the
     * app's cache directory.
     */
    private val cacheSize: Long = 10 * 1024 * 1024 // 10 MB
    private var cache: Cache? = null
    private var sDKIdentifierInterceptor: SDKIdentifierInterceptor? = null

    private fun createCache(context: Context) = Cache(context.cacheDir, cacheSize)
    private fun createOkHttpClient(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
            .defaultTimeouts(debugTimeouts)

        // Logging setup runs before any of the interceptors below are added.
        if (logsEnabled) {
            okHttpClientBuilder.addLoggingInterceptors()
        }
        cache?.let {
            okHttpClientBuilder.cache(it)
        }
        // OkHttp runs application interceptors in the order added, so requests pass the user
        // agent, device id, cookie and then SDK identifier interceptors.
        userAgentInterceptor?.let {
            okHttpClientBuilder.addInterceptor(it)
        }
        deviceIdInterceptor?.let {
            okHttpClientBuilder.addInterceptor(it)
        }

        cookieInterceptor?.let {
            okHttpClientBuilder.addInterceptor(it)
        }
        sDKIdentifierInterceptor?.let {
            okHttpClientBuilder.addInterceptor(it)
        }
        return okHttpClientBuilder.build()
    }

    fun build(): OkHttpClient {
        return createOkHttpClient()
    }

    fun withCookieInterceptor(cookieInterceptor: CookieInterceptor): BeaconOkHttpClientBuilder {
        this.cookieInterceptor = cookieInterceptor
        return this
    }

    /**
     * Unlike the other setters this accepts null, which removes a previously set cache.
     */
    fun withCache(cache: Cache?): BeaconOkHttpClientBuilder {
        this.cache = cache
        return this
    }

    fun withDeviceIdInterceptor(interceptor: DeviceIdInterceptor): BeaconOkHttpClientBuilder {
        this.deviceIdInterceptor = interceptor
        return this
    }

    fun withDebugTimeouts(debugTimeouts: Boolean): BeaconOkHttpClientBuilder {
        this.debugTimeouts = debugTimeouts
        return this
    }

    fun withLogsEnabled(logsEnabled: Boolean): BeaconOkHttpClientBuilder {
        this.logsEnabled = logsEnabled
        return this
    }

    fun withSDKIdentifierInterceptor(sdkIdentifierInterceptor: SDKIdentifierInterceptor): BeaconOkHttpClientBuilder {
        this.sDKIdentifierInterceptor = sdkIdentifierInterceptor
        return this
    }

    fun withUserAgentInterceptor(userAgentInterceptor: UserAgentInterceptor): BeaconOkHttpClientBuilder {
        this.userAgentInterceptor = userAgentInterceptor
        return this
    }
}
