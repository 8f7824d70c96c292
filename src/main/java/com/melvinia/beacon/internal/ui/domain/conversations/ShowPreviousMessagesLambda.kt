package com.melvinia.beacon.internal.ui.domain.conversations

import app.beacon.ui.mvi.ResourceState

internal class ShowPreviousMessagesLambda(private val reducer: BeaconConversationsReducer) {

    suspend operator fun invoke() {
        // EmptyState is posted first, then replaced by the use case's result.
        reducer.postState(ResourceState.EmptyState)
        reducer.showPreviousMessagesUseCase.showPreviousMessages()
            .let { reducer.postState(it) }
    }
}
