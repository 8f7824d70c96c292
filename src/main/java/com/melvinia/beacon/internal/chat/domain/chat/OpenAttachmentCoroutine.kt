/*
 * Turns one media item into an event through the store's download use case, then posts that event
 * to the store.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import com.melvinia.beacon.internal.chat.model.ChatMediaUi

internal class OpenAttachmentCoroutine (private val chatStore: ChatStore, private val media: ChatMediaUi) {
    suspend fun invoke(): Unit {
        val event = chatStore.downloadAttachmentUseCase.resolveAttachment(media = media)
        chatStore.postEvent(event)
    }
}
