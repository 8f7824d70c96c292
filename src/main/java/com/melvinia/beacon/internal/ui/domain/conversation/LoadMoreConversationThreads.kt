/*
 * Loads a further page of threads in a coroutine: it posts the content state, then runs
 * LoadMoreThreadsContinuation on the reducer's IO context, passing this object with its reducer,
 * conversation ID and page.
 */
package com.melvinia.beacon.internal.ui.domain.conversation

import app.beacon.ui.mvi.ResourceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

internal class LoadMoreConversationThreads(
    internal val reducer: ConversationReducer,
    internal val conversationId: String,
    internal val page: Int
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            reducer.postState(ResourceState.ContentState)
            withContext(reducer.getIoContext()) {
                LoadMoreThreadsContinuation(this@LoadMoreConversationThreads).loadMoreThreads()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            reducer.postState(ResourceState.UnknownErrorState(e))
        }

    }

}
