/*
 * Checks an email typed into the conversation list and stores it when it is valid. It then loads
 * the first page of previous conversations through ShowPreviousMessagesUseCase.
 */
package com.melvinia.beacon.internal.ui.domain.conversations.usecases

import app.beacon.ui.intent.ConversationListState
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.extensions.isValidEmail

internal class SubmitEmailUseCase(
    private val dataStore: BeaconDataStore,
    private val showPreviousMessagesUseCase: ShowPreviousMessagesUseCase
) {
    suspend fun submitEmail(email: String): ConversationListState {
        return when {
            // Blank input, such as three spaces, is checked first, so isValidEmail never sees it.
            // Neither blank nor invalid input is stored.
            email.isBlank() -> {
                ConversationListState.EmptyConversations
            }
            !email.isValidEmail() -> {
                ConversationListState.RefreshingConversations
            }
            else -> {
                // Store the email before loading the first page of conversations
                dataStore.setEmail(email)
                // The default page of 1 makes initLoad true, so a valid email yields a replacing
                // state or IdleConversations.
                showPreviousMessagesUseCase.showPreviousMessages()
            }
        }
    }
}
