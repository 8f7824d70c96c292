/*
 * Rebuilds the chat UI state from the locally cached conversation. loadCachedChat returns
 * StateIdle when nothing is cached, the chat is inactive or the conversation has ended. Otherwise
 * it hands over to loadEventsAfter, which maps the cached chat into StateStarted or falls back to
 * StateInitial with agents fetched from the beacon repository.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.model.Mapper
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import app.chat.data.ChatRepository
import app.chat.ui.viewmodel.ChatState
import app.chat.data2.BeaconRepository
import app.chat.data2.BeaconRepositoryImpl
import app.chat.data2.DataSource

internal class ChatHistoryUseCase(
    private val datastore: BeaconDataStore,
    private val chatState: ChatStateManager,
    private val chatRepository: ChatRepository,
    private val mapper: Mapper,
    private val beaconRepository: BeaconRepository,
) {
    suspend fun loadEventsAfter(lastTimestamp: Long?): ChatState {
        val savedChat = chatRepository.getCachedChat()

        // Any one of these conditions leads to the initial state. A null lastTimestamp, 0 or 1 all
        // count as missing, so only a value of 2 or more, together with a started and cached chat,
        // reaches the mapping below.
        val fails =
            !chatState.isStarted() || savedChat == null || lastTimestamp == null || lastTimestamp <= 1L

        if (fails) {
            val initialState = (beaconRepository as BeaconRepositoryImpl).fetchAgents()
            return ChatState.StateInitial(agents = initialState)
        }

        val contactForm = (datastore as SharedPreferencesBeaconStore).contactFormConfigWithOverrides
        // The !! holds because fails is false only when savedChat is non-null.
        val events = mapper.mapToUi(savedChat!!)
        return ChatState.StateStarted(contactForm.allowAttachments, events)
    }

    suspend fun loadCachedChat(): ChatState {
        val events = chatRepository.loadChat(DataSource.CACHE)

        if (events == null) {
            return ChatState.StateIdle
        }

        val shouldDoNothing = !chatState.isActive() || events.hasEnded()
        if (shouldDoNothing) {
            return ChatState.StateIdle
        }

        val lastTimestamp = events.agentId
        return loadEventsAfter(lastTimestamp)
    }
}
