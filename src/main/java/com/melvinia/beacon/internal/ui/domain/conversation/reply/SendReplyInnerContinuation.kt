package com.melvinia.beacon.internal.ui.domain.conversation.reply

import app.beacon.ui.intent.Attachment

internal suspend fun BeaconComposeReplyReducer.sendReplyInnerContinuation(
    messageId: String,
    content: String,
    attachments: List<Attachment>
) {
    // sending is cleared after submit returns and before its resulting state is posted.
    val state = sendReplyUseCase.submit(messageId, content, attachments)
    sending = false
    postState(state)
}
