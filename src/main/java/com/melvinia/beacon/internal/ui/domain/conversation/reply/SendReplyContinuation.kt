package com.melvinia.beacon.internal.ui.domain.conversation.reply

import app.beacon.ui.intent.Attachment
import app.beacon.ui.intent.FormState

import kotlinx.coroutines.withContext

internal suspend fun BeaconComposeReplyReducer.sendReplyContinuation(
    messageId: String,
    content: String,
    attachments: List<Attachment>
) {
    // The flag is set and Sending posted before switching to ioContext, so the loading view
    // appears before the submit starts.
    sending = true
    postState(FormState.Sending)

    withContext(ioContext) {
        sendReplyInnerContinuation(messageId, content, attachments)
    }
}
