/*
 * Copies the file at the picked URI locally through the reducer's attachment helper and adds the
 * resulting state to the reducer. An AttachmentError becomes an AttachmentErrorEvent instead of
 * escaping the coroutine.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply

import android.net.Uri

import com.melvinia.beacon.internal.ui.model.AttachmentError

import app.beacon.ui.intent.AttachmentErrorEvent
import kotlinx.coroutines.CoroutineScope

internal class AttachmentSelectedContinuation(
    private val reducer: ComposeReplyReducer,
    private val uri: Uri
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(reducer) {
    try {
        val state = ComposeReplyReducer.getAttachmentHelper(this).copyAttachmentLocally(uri)
        ComposeReplyReducer.addAttachment(this, state)
    } catch (error: AttachmentError) {
        postEvent(AttachmentErrorEvent(error))
    }
    }
}
