package com.melvinia.beacon.internal.chat.model

/**
 * This is the top level node of the auth response
 * We only need channels at this level
 */
data class RealtimeAuthResponse(
    val channels: Map<String, RealtimeChannelApi>
)
