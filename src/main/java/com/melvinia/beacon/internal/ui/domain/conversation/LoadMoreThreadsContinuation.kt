/*
 * Fetches one page of a conversation's threads, maps them to UI items with the reducer and posts
 * them as a MoreThreads result.
 */
package com.melvinia.beacon.internal.ui.domain.conversation

import app.beacon.ui.intent.ConversationResult
import com.melvinia.beacon.internal.ui.model.BeaconThreadUI

internal class LoadMoreThreadsContinuation(private val loader: LoadMoreConversationThreads) {

    suspend fun loadMoreThreads() {
        val api = loader.reducer.repository
            .fetchConversationThreads(loader.conversationId, loader.page)

        val mappedItems: List<BeaconThreadUI> = loader.reducer.buildThreadItemsFor(api.items)

        // The paging's hasMore flag decides whether the screen stops its scroll listener.
        val action = ConversationResult.MoreThreads(mappedItems, api.paging.hasMore())
        loader.reducer.postState(action)
    }
}
