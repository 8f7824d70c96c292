package com.melvinia.beacon.internal.chat.model

/**
 * Delivery state of a chat event, stored in Room by constant name (ChatEventStatusConverter).
 */
enum class ChatEventStatus {
    localOnly,
    subject,
    waitingChatCreation,
    toUpload,
    sent,
    received,
    failed
}
