/*
 * Hands the message to sendChatMessageUseCase marked ChatEventStatus.toUpload. It does not switch
 * context itself, so the caller picks the dispatcher.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import com.melvinia.beacon.internal.chat.model.ChatEventStatus

internal class SendMessageUploadCoroutine(
    private val reducer: ChatStore,
    private val message: String
) {

    suspend fun run() {
        reducer.sendChatMessageUseCase.sendMessage(
            message,
            ChatEventStatus.toUpload
        )
    }
}
