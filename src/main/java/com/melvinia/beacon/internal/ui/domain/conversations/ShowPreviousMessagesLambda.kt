/*
 * A suspend action that posts EmptyState first, then loads earlier messages through the view
 * model's use case without a count and posts the returned state.
 */
package com.melvinia.beacon.internal.ui.domain.conversations

import app.beacon.ui.mvi.ResourceState

internal class ShowPreviousMessagesLambda(private val reducer: ConversationsViewModel) : suspend () -> Unit {

    override suspend fun invoke() {
        reducer.postState(ResourceState.EmptyState)
        ConversationsViewModel.getShowPreviousMessagesUseCase(reducer).showPreviousMessages()
            .let { reducer.postState(it) }
    }
}
