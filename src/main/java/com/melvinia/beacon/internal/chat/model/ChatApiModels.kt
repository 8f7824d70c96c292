@file:JvmName("ChatApiModelsKt")

package com.melvinia.beacon.internal.chat.model

import okhttp3.FormBody
import okhttp3.RequestBody

/**
 * Body of the realtime (Pusher) channel authorization request.
 */
internal fun createRealtimeAuthRequestBody(socketId: String, channelName: String): RequestBody =
    FormBody.Builder()
        .add("socket_id", socketId)
        .add("channel_name", channelName)
        .build()

/**
 * An error body that could not be read; isValid() is false.
 */
fun invalidErrorApi() = ErrorApi(0, null)

/**
 * The error used when there is no response at all.
 */
fun unknownErrorApi() = ErrorApi(-1, "Unknown error")
