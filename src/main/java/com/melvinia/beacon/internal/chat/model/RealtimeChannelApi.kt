package com.melvinia.beacon.internal.chat.model

/**
 * This is the second level node of the auth response
 * Each channel has an associated status level and channel data
 *
 * *data*
 * This field contains the *auth* and *channel_data* sections of the response
 */
data class RealtimeChannelApi(
    val status: Int,
    val data: RealtimeChannelDataApi
)
