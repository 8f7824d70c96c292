package com.melvinia.beacon.internal.chat.domain.chat

import app.chat.ui.viewmodel.ChatEvent
import app.beacon.ui.intent.Attachment

/**
 * Handles the addition of an attachment to the chat.
 *
 * Sends the attachment's original URI and its document file through the
 * attachment use case of the [store], then posts [ChatEvent.EventOpened]
 * to the [ChatStore].
 *
 * @param attachment The [Attachment] that is to be added to the chat.
 */
internal suspend fun handleAddedAttachmentContinuation(
    store: ChatStore,
    attachment: Attachment
) {
    val uri = attachment.toUri()
    val documentFileCompat = attachment.documentFileCompat

    store.sendAttachmentUseCase.sendAttachment(uri, documentFileCompat)

    // Posted only after sendAttachment returns; if it throws, EventOpened is not posted.
    store.postEvent(ChatEvent.EventOpened)
}
