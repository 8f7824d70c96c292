package com.melvinia.beacon.internal.ui.domain.conversation.reply

import android.net.Uri

import com.melvinia.beacon.internal.ui.model.AttachmentError

import app.beacon.ui.intent.AttachmentErrorEvent

internal suspend fun BeaconComposeReplyReducer.attachmentSelectedContinuation(uri: Uri) {
    try {
        // The file is copied locally before it is added. An AttachmentError becomes an event
        // instead of propagating; other exceptions still propagate.
        val state = attachmentHelper.copyAttachmentLocally(uri)
        addAttachment(state)
    } catch (error: AttachmentError) {
        postEvent(AttachmentErrorEvent(error))
    }
}
