/*
 * Submits the reply through the send-reply use case, then clears the sending flag and posts
 * whatever state the submit returned.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply

import app.beacon.ui.intent.Attachment

internal suspend fun ComposeReplyReducer.sendReplyInnerContinuation(
    messageId: String,
    content: String,
    attachments: List<Attachment>
) {
    val state = ComposeReplyReducer.getSendReplyUseCase(this).submit(messageId, content, attachments)
    setSending(false)
    postState(state)
}
