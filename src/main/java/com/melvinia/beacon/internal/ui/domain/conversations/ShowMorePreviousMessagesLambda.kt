/*
 * A suspend action that posts ContentState, then asks the view model's use case for count more
 * earlier messages and posts the state returned.
 */
package com.melvinia.beacon.internal.ui.domain.conversations

import app.beacon.ui.mvi.ResourceState

internal class ShowMorePreviousMessagesLambda(
    private val reducer: ConversationsViewModel,
    private val count: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        reducer.postState(ResourceState.ContentState)
        ConversationsViewModel.getShowPreviousMessagesUseCase(reducer).showPreviousMessages(count)
            .let { reducer.postState(it) }
    }
}
