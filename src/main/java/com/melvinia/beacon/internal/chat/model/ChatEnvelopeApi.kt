package com.melvinia.beacon.internal.chat.model

/**
 * A chat as the API sends it. pusher holds the realtime channel names: presence at 0, private at 1.
 */
internal data class ChatEnvelopeApi(
    val id: String,
    val customer: UserApi,
    val agent: UserApi? = null,
    val createdAt: String,
    val updatedAt: String? = null,
    val openedAt: String? = null,
    val endedAt: String? = null,
    val pusher: List<Any>
)
