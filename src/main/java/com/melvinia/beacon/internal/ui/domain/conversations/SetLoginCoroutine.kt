package com.melvinia.beacon.internal.ui.domain.conversations

import app.beacon.ui.mvi.ResourceState

internal suspend fun ConversationsViewModel.setLoginCoroutine(email: String) {
    // EmptyState is posted first, so loading shows until the email result arrives.
    postState(ResourceState.EmptyState)
    val newState = getSetEmailForConversationsUseCase().submitEmail(email)
    postState(newState)
}
