package com.melvinia.beacon.internal.chat.model

/**
 * Local state of an attachment's file, stored in Room by constant name
 * (ChatAttachmentStatusConverter).
 */
enum class ChatAttachmentStatus {
    Finished,
    Downloading,
    Failed
}
