/*
 * Posts the result of guardMediaUpload over chatItems, whose lambda supplies the SendReply intent.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import app.beacon.ui.intent.SendReply

internal suspend fun ChatStore.selectAttachmentCoroutine() {
    postEvent(
        checkMaxAttachmentsUseCase.guardMediaUpload(chatItems) {
            SendReply.INSTANCE
        }
    )
}
