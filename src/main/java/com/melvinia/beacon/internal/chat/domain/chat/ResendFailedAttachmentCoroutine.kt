/*
 * Passes the store's chat items and a retry block to guardMediaUpload and posts whatever event
 * comes back; any thrown failure is logged, and EventOpened is posted instead.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import app.chat.ui.viewmodel.ChatEvent
import timber.log.Timber

internal class ResendFailedAttachmentCoroutine (val chatStore: ChatStore, val eventId: String) {

    suspend fun invoke(): Unit {
        try {
            // The block hands over this, so the retry can read chatStore and eventId from here.
            val event = chatStore.checkMaxAttachmentsUseCase.guardMediaUpload(events = chatStore.chatItems
                    ) { ResendAttachmentEventCoroutine(this).invoke() }
            chatStore.postEvent(event)
        } catch (e: Throwable) {
            Timber.e(e, "resend of event with $eventId, failed: ${e.message}")
            chatStore.postEvent(ChatEvent.EventOpened)
        }
    }
}
