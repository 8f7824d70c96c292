/*
 * Copies the picked URI to a local file and passes it to handleAddedAttachment; an AttachmentError
 * from either step is dispatched as an AttachmentErrorEvent.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import android.net.Uri
import app.beacon.ui.intent.AttachmentErrorEvent
import com.melvinia.beacon.internal.ui.model.AttachmentError

internal suspend fun ChatStore.selectedAttachmentCoroutine(uri: Uri) {
    try {
        val file = attachmentHelper.copyAttachmentLocally(uri)
        handleAddedAttachment(file)
    } catch (error: AttachmentError) {
        dispatchChatEvent(AttachmentErrorEvent(error))
    }
}
