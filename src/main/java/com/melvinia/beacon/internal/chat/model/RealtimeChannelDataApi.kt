package com.melvinia.beacon.internal.chat.model

import com.squareup.moshi.Json

/**
 * This is the third and final level node of the auth response
 * Each channel data field has *auth* and *channel_data* fields
 *
 * *auth*
 * Each channel is authenticated using a provided token
 *
 * *channel_data*
 * This field is optional
 */
data class RealtimeChannelDataApi(
    @Json(name = "channel_data")
    val channelData: String?,
    @Json(name = "auth")
    val auth: String
)
