package com.melvinia.beacon.internal.chat.model

/**
 * Event counts keyed by chat id.
 */
internal data class ChatCountResponse(
    val results: Map<String, Long>
)
