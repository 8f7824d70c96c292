package com.melvinia.beacon.internal.chat.model

import android.net.Uri

/**
 * An attachment of a chat event as the API sends it. localUri and attachmentStatus are local only.
 */
internal data class ChatAttachment(
    val id: String,
    val name: String,
    val url: String,
    val size: Long,
    val mime: String,
    val thumbnail_url: ThumbnailUrl? = null,
    @Transient val localUri: Uri? = null,
    @Transient val attachmentStatus: ChatAttachmentStatus? = null
)
