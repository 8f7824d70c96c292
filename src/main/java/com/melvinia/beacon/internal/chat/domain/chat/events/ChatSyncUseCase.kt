/*
 * Decides which chat state to show when the chat screen syncs with the server. syncChat resets to
 * the initial state when no chat is active. It ends the chat locally with StateFinished when the
 * remote copy is closed. Otherwise it calls refreshChat, which connects the realtime service and
 * receives events, then builds StateStarted from the cached conversation or StateInitial with
 * fetched agents. The remote check counts a missing chat or any load failure as closed.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.common.ChatErrorHandler
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.model.Mapper
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import app.chat.realtime.pusher.PusherService
import app.chat.ui.viewmodel.ChatState
import app.chat.data2.BeaconRepository
import app.chat.data2.BeaconRepositoryImpl
import app.chat.data2.DataSource

internal class ChatSyncUseCase(
    private val datastore: BeaconDataStore,
    private val chatState: ChatStateManager,
    private val chatRepository: ChatRepository,
    private val eventRepository: ChatEventRepository,
    private val pusherService: PusherService,
    private val mapper: Mapper,
    private val refreshEventsUseCase: RefreshEventsUseCase,
    private val chatErrorHandler: ChatErrorHandler,
    private val beaconRepository: BeaconRepository
) {
    suspend fun syncChat(): ChatState {
        // No active chat, so start from the initial state
        if (!chatState.isActive()) {
            return loadEvents()
        }

        // The chat is no longer open remotely, so end it locally
        if (isRemoteChatOpen().not()) {
            chatState.setIdle()
            return ChatState.StateFinished(ChatStateManager.EndReason.STALE_USER_ACTIVITY)
        }

        return refreshChat()
    }

    /**
     * Clears the stored events and resets the chat state before fetching agents, so the initial
     * state starts without the earlier conversation.
     */
    suspend fun loadEvents(): ChatState.StateInitial {
        eventRepository.clearEvents()
        chatState.resetChat()
        val initialState = (beaconRepository as BeaconRepositoryImpl).fetchAgents()
        return ChatState.StateInitial(agents = initialState)
    }

    suspend fun isRemoteChatClosed(): Boolean {
        return try {
            // A null remote chat counts as closed through the elvis default of true.
            chatRepository.loadChat(DataSource.REMOTE)?.hasEnded() ?: true
        } catch (t: Throwable) {
            // Any throwable, including a failed network call, goes to the error handler and counts
            // as closed. syncChat then sets the chat idle and returns StateFinished.
            chatErrorHandler.handleBotFallbackError(t)
            true
        }
    }

    suspend fun isRemoteChatOpen(): Boolean {
        return !isRemoteChatClosed()
    }

    suspend fun refreshChat(): ChatState {
        val conversation = chatRepository.getCachedChat()
        pusherService.connect()
        refreshEventsUseCase.receiveEvents()

        // Both the started flag and a cached conversation are needed for StateStarted; if either
        // is missing, agents are fetched for the initial state.
        val result =
            if (chatState.isStarted() && conversation != null) {
                val contactForm = (datastore as SharedPreferencesBeaconStore).contactFormConfigWithOverrides
                val events = mapper.mapToUi(conversation)
                ChatState.StateStarted(contactForm.allowAttachments, events)
            } else {
                val initialState = (beaconRepository as BeaconRepositoryImpl).fetchAgents()
                ChatState.StateInitial(agents = initialState)
            }
        return result
    }
}
