package com.melvinia.beacon.internal.chat.model

internal data class AddMessageBody(
    val id: String,
    val text: String,
    val attachments: List<ChatAttachment> = emptyList()
)
