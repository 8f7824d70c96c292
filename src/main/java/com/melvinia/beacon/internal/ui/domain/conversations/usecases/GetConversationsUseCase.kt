/*
 * Loads one page of conversation previews from the repository and wraps it in a
 * ConversationsResult. Previews without threads are dropped, and the result records whether this
 * was the first page.
 */
package com.melvinia.beacon.internal.ui.domain.conversations.usecases

import app.chat.data2.BeaconRepository
import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview
import java.io.IOException

internal class GetConversationsUseCase(
    private val repository: BeaconRepository
) {

    @Throws(IOException::class)
    suspend fun getConversations(page: Int): ConversationsResult {
        return repository.fetchConversations(page).let { conversations ->
            val items = filterThreadedConversations(conversations.items)
            val hasMorePages = conversations.paging.hasMore()
            // Only the first page counts as the initial load
            val initLoad = page == 1
            ConversationsResult(items, hasMorePages, initLoad)
        }
    }

    /**
     * Keeps only previews whose threadCount is above zero, so counts 0, 2, 1 leave two.
     * hasMorePages still comes from the unfiltered paging data, so a filtered page can be empty
     * while more pages remain.
     */
    private fun filterThreadedConversations(data: List<BeaconConversationPreview>): List<BeaconConversationPreview> {
        return data.filter { it.threadCount > 0 }
    }
}
