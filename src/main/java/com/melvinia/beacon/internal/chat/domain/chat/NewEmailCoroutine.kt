/*
 * Submits the email; success dispatches an empty queued message, and failure dispatches a typing
 * event instead.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import app.chat.ui.viewmodel.ChatEvent.EventTyping

internal suspend fun ChatStore.newEmailCoroutine(email: String) {
    val submitSuccessful = validateEmailFromChatMessageUseCase.submitEmail(email)

    if (submitSuccessful) {
        dispatchQueuedMessage("")
    } else {
        dispatchChatEvent(EventTyping)
    }
}
