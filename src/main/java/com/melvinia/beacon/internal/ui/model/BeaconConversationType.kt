package com.melvinia.beacon.internal.ui.model

/**
 * A thread is a plain message or a chat, whose transcript holds the messages.
 */
internal enum class BeaconConversationType {
    message,
    chat
}
