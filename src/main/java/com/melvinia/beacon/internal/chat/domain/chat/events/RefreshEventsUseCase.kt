/*
 * Fetches the latest events and stores each message written by someone else with received status.
 * Any error goes to the bot fallback handler.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import com.melvinia.beacon.internal.chat.common.ChatErrorHandler
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.chat.model.ChatEventType

internal class RefreshEventsUseCase(
    private val chatRepository: ChatRepository,
    private val eventRepository: ChatEventRepository,
    private val chatErrorHandler: ChatErrorHandler
) {

    suspend fun receiveEvents() {
        try {
            val lastEvents = eventRepository.fetchEvents()
            val currentUserId = chatRepository.getChatOrEmpty().id

            // Only messages written by someone other than the current user
            val messageEvents = lastEvents.filter {
                // An event with no author yields a null id, which passes this filter whenever the
                // current chat id is non-null.
                it.type == ChatEventType.message && it.author?.id != currentUserId
            }

            messageEvents.forEach { event ->
                eventRepository.sendEvent(event, ChatEventStatus.received)
            }
        } catch (throwable: Throwable) {
            // A failure partway through the loop stops the remaining events. Events that were
            // already stored stay stored.
            chatErrorHandler.handleBotFallbackError(throwable)
        }
    }
}
