package com.melvinia.beacon.internal.ui.domain.home.config

import app.chat.data2.BeaconRepository
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.ui.common.status.ChatStatusChecker
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier
import com.melvinia.beacon.internal.ui.domain.home.HomeLoadException
import com.melvinia.beacon.internal.ui.model.ArticleUI
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.internal.ui.model.HomeConfig
import com.melvinia.beacon.model.FocusMode
import java.io.IOException

internal class HomeConfigLoader(
    private val dataStore: BeaconDataStore,
    private val repository: BeaconRepository,
    private val identifyCustomerUseCase: CustomerIdentifier,
    private val chatAgentAvailabilityUseCase: ChatStatusChecker,
    private val getSuggestionsUseCase: GetSuggestionsUseCase,
) {

    // Throws IOException or HomeLoadException (no @Throws: HomeInitContinuation.java calls it).
    suspend fun getHomeConfig(signature: String): HomeConfig {
        dataStore.setSignature(signature)

        val beaconConfigApi: BeaconConfig = repository.fetchConfig()
        identifyCustomerUseCase.identifyCustomer()

        // Fetch agents, only if messaging is enabled
        val availableAgents: List<BeaconAgent> = if (beaconConfigApi.messagingEnabled) {
            repository.fetchAgents()
        }
        else {
            listOf()
        }

        return when {
            beaconConfigApi.messagingEnabled && beaconConfigApi.docsEnabled -> {
                // Docs + Messaging (Ask+Answers)
                buildAskAnswers(
                    beaconConfigApi.display.focusMode,
                    beaconConfigApi.messaging.chatEnabled,
                    availableAgents
                )
            }
            beaconConfigApi.messagingEnabled -> {
                // Just Messaging (AskOnly)
                buildAskOnly(
                    beaconConfigApi.messaging.chatEnabled,
                    availableAgents
                )
            }
            beaconConfigApi.docsEnabled -> {
                // Just Docs (AnswersOnly)
                buildAnswersOnly()
            }
            else -> {
                throw HomeLoadException()
            }
        }
    }

    suspend fun buildAskAnswers(
        focusMode: FocusMode,
        chatEnabled: Boolean,
        availableAgents: List<BeaconAgent>
    ): HomeConfig.AskAnswers {

        val showChatAction = checkChatAgentAvailability(chatEnabled)
        val hasConversations = hasAvailableAgents()
        dataStore.setHasUnreadConversations(hasConversations)

        return HomeConfig.AskAnswers(
            suggestions = getSuggestionsUseCase.getSuggestions().toArticleUIs(),
            agents = availableAgents,
            hasPreviousMessages = dataStore.hasConversations(),
            chatAgentsAvailable = showChatAction,
            focusMode = focusMode
        )
    }

    suspend fun buildAskOnly(
        chatEnabled: Boolean,
        availableAgents: List<BeaconAgent>
    ): HomeConfig.AskOnly {
        val showChatAction = checkChatAgentAvailability(chatEnabled)
        val hasConversations = hasAvailableAgents()
        dataStore.setHasUnreadConversations(hasConversations)

        return HomeConfig.AskOnly(
            hasPreviousMessages = dataStore.hasConversations(),
            chatAgentsAvailable = showChatAction,
            agents = availableAgents
        )
    }

    suspend fun buildAnswersOnly(): HomeConfig.AnswersOnly {
        return HomeConfig.AnswersOnly(
            suggestions = getSuggestionsUseCase.getSuggestions().toArticleUIs()
        )
    }

    suspend fun checkChatAgentAvailability(chatEnabled: Boolean): Boolean {
        if (!chatEnabled) {
            return false
        }

        return chatAgentAvailabilityUseCase.hasChatMessages()
    }

    suspend fun hasAvailableAgents(): Boolean {
        if (!dataStore.hasEmail()) {
            return false
        }

        val unreadConversationsCount = repository.fetchUnreadCount()

        return unreadConversationsCount > 0
    }

    private fun List<ArticleApi>.toArticleUIs() = map {
        ArticleUI.fromApi(it)
    }
}
