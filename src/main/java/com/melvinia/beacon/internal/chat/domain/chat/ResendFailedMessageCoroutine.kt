package com.melvinia.beacon.internal.chat.domain.chat

import diagnostics.logging.Logger

internal class ResendFailedMessageCoroutine(
    private val chatStore: ChatStore,
    private val messageId: String
) {
    suspend operator fun invoke() {
        try {
            chatStore.chatEventRepository.retryEvent(messageId)
        } catch (e: Throwable) {
            Logger.logError(e, "resend of event with $messageId, failed: ${e.message}")
        }
    }
}
