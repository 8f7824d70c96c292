package com.melvinia.beacon.internal.chat.model

/**
 * Who wrote a chat event, stored in Room by constant name (AuthorTypeConverter).
 */
enum class AuthorType {
    customer,
    agent,
    system,
    unknown
}
