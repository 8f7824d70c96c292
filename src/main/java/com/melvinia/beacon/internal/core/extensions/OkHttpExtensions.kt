/*
 * Extensions for OkHttpClient.Builder that add basic request logging and set connect, read and
 * write timeouts in seconds, with a longer set when debug timeouts are requested.
 */
package com.melvinia.beacon.internal.core.extensions

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal const val CONNECT_TIMEOUT = 30L

internal const val READ_WRITE_TIMEOUT = 30L

internal const val DEBUG_CONNECT_TIMEOUT = 240L

internal const val DEBUG_READ_WRITE_TIMEOUT = 240L

internal fun OkHttpClient.Builder.addLoggingInterceptors(): OkHttpClient.Builder =
    addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT).setLevel(HttpLoggingInterceptor.Level.BASIC))

/**
 * With debugTimeouts true each timeout is 240 s, otherwise 30 s; read and write share one value,
 * and the same builder is returned for chaining.
 */
internal fun OkHttpClient.Builder.defaultTimeouts(debugTimeouts: Boolean): OkHttpClient.Builder {
    val connectTimeout = if (debugTimeouts) DEBUG_CONNECT_TIMEOUT else CONNECT_TIMEOUT
    val readWriteTimeout = if (debugTimeouts) DEBUG_READ_WRITE_TIMEOUT else READ_WRITE_TIMEOUT

    return this.apply {
        connectTimeout(connectTimeout, TimeUnit.SECONDS)
        readTimeout(readWriteTimeout, TimeUnit.SECONDS)
        writeTimeout(readWriteTimeout, TimeUnit.SECONDS)
    }
}
