/*
 * Retries one event through the store's event repository, using the store and event id held by the
 * outer resend coroutine, and returns EventOpened once the retry returns.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import app.chat.ui.viewmodel.ChatEvent

internal class ResendAttachmentEventCoroutine (private val resendFailedAttachmentCoroutine: ResendFailedAttachmentCoroutine) {

    suspend fun invoke(): ChatEvent {
        resendFailedAttachmentCoroutine.chatStore.chatEventRepository.retryEvent(resendFailedAttachmentCoroutine.eventId)
        return ChatEvent.EventOpened
    }
}
