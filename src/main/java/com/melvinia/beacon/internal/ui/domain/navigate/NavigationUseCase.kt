/*
 * Picks the UI result for a requested screen from chat state and the fetched remote config.
 * navigate stores the signature, returns ArticleRetry early when a chat is active, and otherwise
 * fetches config, identifies the customer and hands the flags to navigateToScreen. Each supported
 * screen is gated by a config flag through selectResult, which falls back to ArticleLoading; CHAT
 * also goes through checkChatAvailability. Only navigate turns failures into ErrorState, so
 * callers of the other public methods get their exceptions raw.
 */
package com.melvinia.beacon.internal.ui.domain.navigate

import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.ResourceState.ErrorState
import app.chat.data2.BeaconRepository
import app.beacon.ui.intent.ArticleAction2
import app.beacon.ui.intent.ArticleAction2.ArticleClosed
import app.beacon.ui.intent.ArticleAction2.ArticleEmpty
import app.beacon.ui.intent.ArticleAction2.ArticleLoading
import app.beacon.ui.intent.ArticleAction2.ArticleRetry
import app.beacon.ui.intent.ArticleAction2.Article
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.ui.common.status.ChatStatusChecker
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier
import com.melvinia.beacon.model.BeaconScreens
import kotlin.coroutines.cancellation.CancellationException

internal class NavigationUseCase(
    private val datastore: BeaconDataStore,
    private val repository: BeaconRepository,
    private val chatState: ChatStateManager,
    private val identifyCustomerUseCase: CustomerIdentifier,
    private val chatAgentAvailabilityUseCase: ChatStatusChecker,
) {
    /**
     * Throws only CancellationException. Any other failure, including the two casts, the config fetch or an unsupported
     * screen, comes back as ErrorState.
     */
    suspend fun navigate(
        screenSelector: BeaconScreenSelector,
        signature: String,
    ): ResourceState {
        return try {
            (datastore as SharedPreferencesBeaconStore).signature = signature

            // This return skips the config fetch and customer identification, so an active chat
            // makes no repository calls.
            if (chatState.isActive()) {
                return ArticleRetry
            }

            // The fetch runs before identification, so if it throws, identifyCustomer is never
            // called.
            val config: BeaconConfig = repository.fetchConfig()
            identifyCustomerUseCase.identifyCustomer()

            val messagingEnabled = config.messagingEnabled
            val docsEnabled = config.docsEnabled
            val chatEnabled = config.messaging.chatEnabled

            navigateToScreen(
                screenSelector = screenSelector,
                messagingEnabled = messagingEnabled,
                docsEnabled = docsEnabled,
                chatEnabled = chatEnabled,
            )
        } catch (exception: CancellationException) {
            // Cancellation is rethrown because the Throwable catch below would otherwise turn a
            // cancelled coroutine into an ErrorState.
            throw exception
        } catch (exception: Throwable) {
            ErrorState(exception)
        }
    }

    suspend fun navigateToScreen(
        screenSelector: BeaconScreenSelector,
        messagingEnabled: Boolean,
        docsEnabled: Boolean,
        chatEnabled: Boolean,
    ): ArticleAction2 {
        return when (screenSelector.screen) {
            BeaconScreens.ARTICLE_SCREEN -> {
                // args must be non-null and hold a String first; otherwise this throws, and
                // navigate reports it as ErrorState.
                val articleId = screenSelector.args!![0] as String
                val finalState = Article(articleId)
                selectResult(docsEnabled, finalState)
            }
            BeaconScreens.CONTACT_FORM_SCREEN -> {
                val finalState = ArticleEmpty
                selectResult(messagingEnabled, finalState)
            }
            BeaconScreens.PREVIOUS_MESSAGES -> {
                val finalState = ArticleClosed
                selectResult(messagingEnabled, finalState)
            }
            BeaconScreens.CHAT -> {
                // CHAT is the only screen that reads chatEnabled.
                checkChatAvailability(messagingEnabled, chatEnabled)
            }
            else -> throw IllegalArgumentException(
                "The ${screenSelector.screen} route is handled by the AskAnswers(home) screen."
            )
        }
    }

    suspend fun checkChatAvailability(
        messagingEnabled: Boolean,
        chatEnabled: Boolean,
    ): ArticleAction2 {
        // For example, chatEnabled false gives ArticleLoading whatever messagingEnabled is;
        // chatEnabled true with no messages and messagingEnabled false also ends in ArticleLoading
        // through selectResult.
        if (!chatEnabled) {
            return ArticleLoading
        }
        val hasChatMessages = chatAgentAvailabilityUseCase.hasChatMessages()
        return if (hasChatMessages) {
            ArticleRetry
        } else {
            val finalState = ArticleEmpty
            selectResult(
                allow = messagingEnabled,
                finalState = finalState,
            )
        }
    }

    /**
     * For example, allow false with Article("x") returns ArticleLoading; allow true returns
     * Article("x") unchanged.
     */
    private fun selectResult(allow: Boolean, finalState: ArticleAction2): ArticleAction2 {
        if (!allow) {
            return ArticleLoading
        }
        return finalState
    }
}
