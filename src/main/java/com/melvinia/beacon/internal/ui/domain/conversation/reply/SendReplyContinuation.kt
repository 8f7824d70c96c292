/*
 * Marks the reducer as sending and posts FormState.Sending on the calling context, then switches
 * to the reducer's IO context and runs sendReplyInnerContinuation, so the sending state is posted
 * before the submit starts.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply

import app.beacon.ui.intent.Attachment
import app.beacon.ui.intent.FormState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class SendReplyContinuation(
    private val reducer: ComposeReplyReducer,
    private val messageId: String,
    private val content: String,
    private val attachments: List<Attachment>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(reducer) {
    setSending(true)
    postState(FormState.Sending)

    withContext(ComposeReplyReducer.getIoContext(this)) {
        sendReplyInnerContinuation(messageId, content, attachments)
    }
    }
}
