/*
 * Turns help-screen actions into posted UI states: it loads a home configuration for a signature,
 * runs paged article searches and opens article links. Each branch of reduce launches its work on
 * the shared scope, switching between the UI and IO contexts. loadHomeConfig must succeed before a
 * render, because renderState reads the stored homeConfig to decide which state shape to post. Any
 * exception that escapes a launched coroutine becomes a ResourceState.ErrorState.
 */
package com.melvinia.beacon.internal.ui.domain.home

import app.beacon.ui.mvi.Action
import app.beacon.ui.mvi.BaseReducerStore
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.intent.AskState
import app.beacon.ui.intent.HelpAction
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.ui.common.LinkOpener
import com.melvinia.beacon.internal.ui.domain.home.config.ArticleSearcher
import com.melvinia.beacon.internal.ui.domain.home.config.HomeConfigLoader
import com.melvinia.beacon.internal.ui.model.HomeConfig
import com.melvinia.beacon.internal.ui.model.SearchResult
import com.melvinia.beacon.model.FocusMode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Collaborators and both coroutine contexts come in through the constructor, so the context
 * defaults can be swapped when other dispatchers are wanted.
 */
internal class HomeReducer(
    private val homeInitUseCase: HomeConfigLoader,
    val searchUseCase: ArticleSearcher,
    private val externalLinkHandler: LinkOpener,
    private val chatState: ChatStateManager,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducerStore() {

    /**
     * The handler only sees exceptions that are not caught inside a launched block. Search
     * failures are caught in handleSearch, and config failures are caught in loadHomeConfig.
     */
    private val scope: CoroutineScope =
        GlobalScope + CoroutineExceptionHandler { _, throwable ->
            postState(ResourceState.ErrorState(throwable))
        }

    /**
     * Assigned only by loadHomeConfig. renderState, and through it showLoading and
     * showSearchError, read it, so rendering before a successful load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeConfig: HomeConfig

    override fun reduce(action: Action, previousState: ResourceState) {
        when (action) {
            is HelpAction.Idle -> {
                renderState(SearchResult.Cleared)
            }
            is HelpAction.GetBeacon -> {
                val signature = action.signature
                // The empty state is posted on the UI context first, so the screen clears before
                // the config load runs on the IO context. Only a successful load renders the Idle
                // suggestions.
                scope.launch(uiContext) {
                    postState(ResourceState.EmptyState)
                    withContext(ioContext) {
                        if (signature.loadHomeConfig()) {
                            renderState(SearchResult.Idle)
                        }
                    }
                }
            }
            is HelpAction.OpenToSearch -> {
                val signature = action.signature
                val searchTerm = action.searchTerm
                // Posted synchronously, before the coroutine starts, so the screen is empty while
                // the config loads.
                postState(ResourceState.EmptyState)

                scope.launch(ioContext) {
                    val canContinue = signature.loadHomeConfig()
                    if (canContinue) {
                        val searchPage = 1
                        // With page 1, showLoading renders SearchResult.Loading(searchTerm) rather
                        // than LoadingMore.
                        showLoading(searchTerm, searchPage)
                        val searchResult = withContext(ioContext) {
                            searchUseCase.search(searchTerm, 1)
                        }

                        withContext(uiContext) {
                            renderState(searchResult)
                        }
                    }
                }
            }
            is HelpAction.OpenArticleLink -> {
                val link = action.url
                externalLinkHandler.open(link)
            }
            is HelpAction.DoSearch -> {
                val query = action.query
                val page = action.page
                scope.handleSearch(query, page)
            }
        }
    }

    // region Workflow
    private fun CoroutineScope.handleSearch(query: String, page: Int) = launch(uiContext) {
        // Loading is shown before the IO search starts, and the result or error replaces it
        // afterwards.
        try {
            showLoading(query, page)

            val result = withContext(ioContext) {
                searchUseCase.search(query, page)
            }

            withContext(uiContext) {
                renderState(result)
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that a cancelled search does not show up as a search
            // error.
            throw error
        } catch (error: Throwable) {
            // Any other failure is mapped by page, for example page 3 gives ErrorLoadingMore.
            showSearchError(query, page)
        }
    }

    /**
     * The receiver is the signature passed to the config loader. The method returns false without
     * loading when a chat is active, and then posts AskState.Hidden. A HomeLoadException posts
     * AskState.Empty, and any other failure posts an ErrorState. In every false case the callers
     * skip rendering.
     */
    suspend fun String.loadHomeConfig(): Boolean {
        return try {
            if (chatState.isActive()) {
                postState(AskState.Hidden)
                false
            } else {
                homeConfig = homeInitUseCase.getHomeConfig(this)
                true
            }
        } catch (err: Throwable) {
            if (err is HomeLoadException) {
                postState(AskState.Empty)
            } else {
                postState(ResourceState.ErrorState(err))
            }
            false
        }
    }

    // endregion

    fun renderState(result: SearchResult) {
        // The config variant fixes the outer state shape, and the search result picks the content
        // inside it.
        val state = when (homeConfig) {
            is HomeConfig.AskAnswers -> {
                with(homeConfig as HomeConfig.AskAnswers) {
                    when (result) {
                        SearchResult.Idle -> {
                            AskState.Answer.WithSuggestions(
                                AskState.Ask(hasPreviousMessages, chatAgentsAvailable, agents),
                                AskState.AnswerContent.WithSuggestions(suggestions),
                                focusMode
                            )
                        }
                        // Cleared shows the same suggestions as Idle but forces FocusMode.NEUTRAL
                        // instead of the configured focus mode.
                        SearchResult.Cleared -> {
                            AskState.Answer.WithSuggestions(
                                AskState.Ask(hasPreviousMessages, chatAgentsAvailable, agents),
                                AskState.AnswerContent.WithSuggestions(suggestions),
                                FocusMode.NEUTRAL
                            )
                        }
                        else -> {
                            AskState.Answer.WithSearch(
                                AskState.Ask(hasPreviousMessages, chatAgentsAvailable, agents),
                                AskState.AnswerContent.WithSearch(result),
                                focusMode
                            )
                        }
                    }
                }
            }
            is HomeConfig.AnswersOnly -> {
                with(homeConfig as HomeConfig.AnswersOnly) {
                    // Without the ask section, both Idle and Cleared fall back to the suggestions
                    // content.
                    if (result == SearchResult.Idle || result == SearchResult.Cleared) {
                        AskState.AnswerContent.WithSuggestions(suggestions)
                    } else {
                        AskState.AnswerContent.WithSearch(result)
                    }
                }
            }
            is HomeConfig.AskOnly -> {
                // The result is ignored here, because an ask-only config has no answer content to
                // show.
                with(homeConfig as HomeConfig.AskOnly) {
                    AskState.Ask(hasPreviousMessages, chatAgentsAvailable, agents)
                }
            }
        }

        postState(state)
    }

    fun showSearchError(query: String, page: Int) {
        // Pages above 1 are load-more requests, so page 2 gives ErrorLoadingMore, while page 1
        // gives Error(query).
        renderState(if (page > 1) SearchResult.ErrorLoadingMore else SearchResult.Error(query))
    }

    fun showLoading(query: String, page: Int) {
        // Page 1 gives Loading(query), which replaces the content, while page 2 gives LoadingMore
        // for appended results.
        renderState(if (page > 1) SearchResult.LoadingMore else SearchResult.Loading(query))
    }

}
