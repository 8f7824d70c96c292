/*
 * Turns a page of conversations into a ConversationListState for the conversation list. Without a
 * stored email it reports loading and fetches nothing. Otherwise it asks GetConversationsUseCase
 * for the page and uses the initLoad flag to choose between a state that replaces the list and one
 * that appends to it.
 */
package com.melvinia.beacon.internal.ui.domain.conversations.usecases

import app.beacon.ui.intent.ConversationListState
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview
import java.io.IOException

internal class ShowPreviousMessagesUseCase(
    private val dataStore: BeaconDataStore,
    private val getConversationsUseCase: GetConversationsUseCase
) {

    @Throws(IOException::class)
    suspend fun showPreviousMessages(
        page: Int = 1
    ): ConversationListState {
        return if (!dataStore.hasEmail()) {
            ConversationListState.LoadingConversations
        } else {
            // An IOException from the repository is not caught here and reaches the caller.
            val result = getConversationsUseCase.getConversations(page)

            // The first page replaces the list, later pages are appended
            if (result.initLoad) {
                toPreviousMessagesState(
                    result.conversations,
                    result.hasMorePages
                )
            } else {
                ConversationListState.MoreConversations(
                    result.conversations,
                    result.hasMorePages
                )
            }
        }
    }

    /**
     * Only first pages come here. An empty first page gives IdleConversations, while an empty
     * later page still becomes MoreConversations with no items.
     */
    private fun toPreviousMessagesState(
        conversations: List<BeaconConversationPreview>,
        hasMorePages: Boolean
    ): ConversationListState {
        return if (conversations.isEmpty()) {
            ConversationListState.IdleConversations
        } else {
            ConversationListState.Conversations(conversations, hasMorePages)
        }
    }
}
