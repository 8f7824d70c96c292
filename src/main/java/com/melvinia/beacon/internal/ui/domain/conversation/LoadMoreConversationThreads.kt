package com.melvinia.beacon.internal.ui.domain.conversation

import app.beacon.ui.mvi.ResourceState
import kotlinx.coroutines.withContext

internal class LoadMoreConversationThreads(
    private val reducer: ConversationReducer,
    private val conversationId: String,
    private val page: Int
) {

    suspend operator fun invoke() {
        try {
            // ContentState is posted before the fetch starts, so a failure below replaces it with
            // an error state.
            reducer.postState(ResourceState.ContentState)
            withContext(reducer.getIoContext()) {
                reducer.getRepository().fetchMoreThreads(conversationId, page)
            }
        } catch (e: Throwable) {
            // Any failure, whatever its type, is reported as an UnknownErrorState carrying the
            // exception.
            reducer.postState(ResourceState.UnknownErrorState(e))
        }

    }

}
