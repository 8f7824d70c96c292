/*
 * Posts EmptyState so the screen shows loading, submits the email through the view model's use
 * case, then posts whatever state that returns.
 */
package com.melvinia.beacon.internal.ui.domain.conversations

import app.beacon.ui.mvi.ResourceState

internal class SetLoginCoroutine(
    private val reducer: ConversationsViewModel,
    private val email: String
) : suspend () -> Unit {
    override suspend fun invoke() = with(reducer) {
    postState(ResourceState.EmptyState)
    val newState = ConversationsViewModel.getSetEmailForConversationsUseCase(this).submitEmail(email)
    postState(newState)
    }
}
