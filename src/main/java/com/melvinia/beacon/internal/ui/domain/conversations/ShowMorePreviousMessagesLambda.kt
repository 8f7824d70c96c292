package com.melvinia.beacon.internal.ui.domain.conversations

import app.beacon.ui.mvi.ResourceState

internal class ShowMorePreviousMessagesLambda(
    private val reducer: BeaconConversationsReducer,
    private val count: Int
) {
    suspend operator fun invoke() {
        reducer.postState(ResourceState.ContentState)
        // ContentState is posted before the use case returns, then replaced by its result.
        reducer.showPreviousMessagesUseCase.showPreviousMessages(count)
            .let { reducer.postState(it) }
    }
}
