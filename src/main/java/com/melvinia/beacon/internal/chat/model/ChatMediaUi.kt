/*
 * Models a chat attachment for display, passing its id, status, author and grouping flags to
 * ChatItemUi as an attachment item, and adding file details, a local Uri and an upload status.
 */
package com.melvinia.beacon.internal.chat.model

import android.net.Uri
import com.melvinia.beacon.internal.ui.extensions.isGif
import com.melvinia.beacon.internal.ui.extensions.isImage

internal data class ChatMediaUi(
    val attachmentId: String,
    val eventId: String,
    val mediaStatus: ChatEventStatus,
    val attachmentAuthorUi: AuthorUi,
    val name: String,
    val url: String,
    val size: Long,
    val mime: String,
    val thumbnail_url: String?,
    val attachmentIsPreviousMessageFromSameAuthor: Boolean = false,
    val attachmentIsNextMessageFromSameAuthor: Boolean = false,
    val localUri: Uri?,
    val attachmentStatus: ChatAttachmentStatus = ChatAttachmentStatus.Finished,
    val isFromUnfurling: Boolean
) : ChatItemUi(
    attachmentId,
    ChatEventType.attachment,
    mediaStatus,
    attachmentAuthorUi,
    false,
    attachmentIsPreviousMessageFromSameAuthor,
    attachmentIsNextMessageFromSameAuthor
) {

    /**
     * A status change alone makes the item differ, because the other item must also be a
     * ChatMediaUi with the same attachmentStatus.
     */
    override fun areContentsTheSame(other: ChatItemUi): Boolean {
        return super.areContentsTheSame(other) &&
            (other is ChatMediaUi) &&
            attachmentStatus == other.attachmentStatus
    }

    /**
     * Both type checks read only mime.
     */
    fun isGif() = mime.isGif()

    fun isImage() = mime.isImage()
}
