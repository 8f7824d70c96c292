package com.melvinia.beacon.internal.chat.model

/**
 * Kind of a chat event. Stored in Room by constant name (ChatEventTypeConverter) and read from the
 * API's "type" field.
 */
enum class ChatEventType {
    message,
    lineItem,
    attachment,
    unfurledMedia,
    isTypingMessage
}
