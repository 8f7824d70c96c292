/*
 * Holds one chat event as exchanged with the API; Moshi reads the JSON key rawBody into body, and
 * createdAt falls back to the current UTC time when absent.
 */
package com.melvinia.beacon.internal.chat.model

import com.melvinia.beacon.internal.chat.extensions.nowUTCFormattedToApi
import com.squareup.moshi.Json

internal data class ChatEventApi(
    val id: String,
    val type: ChatEventType,

    @Json(name = "rawBody") val body: String,
    val createdAt: String = nowUTCFormattedToApi(),

    val author: UserApi?,
    val attachments: List<ChatAttachment>? = emptyList(),

    val unfurledMedia: List<UnfurledMedia>? = emptyList()
) {

    /**
     * Yields false when author is null, because the safe call gives null.
     */
    val isAgentEvent: Boolean
        get() = author?.type == AuthorType.agent

    val isTypingEvent: Boolean
        get() = type == ChatEventType.isTypingMessage
}
