/*
 * Retries one failed message through the store's event repository; a failure is only logged, and
 * unlike the attachment resend, no event is posted.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import timber.log.Timber

internal class ResendFailedMessageCoroutine(
    private val chatStore: ChatStore,
    private val messageId: String
) {
    suspend operator fun invoke() {
        try {
            chatStore.chatEventRepository.retryEvent(messageId)
        } catch (e: Throwable) {
            Timber.e(e, "resend of event with $messageId, failed: ${e.message}")
        }
    }
}
