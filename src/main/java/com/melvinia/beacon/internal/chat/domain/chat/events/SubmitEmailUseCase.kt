/*
 * Validates an email, then stores it, sends it as a localOnly chat message and returns true. An
 * invalid email returns false, and nothing is saved or sent.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.core.extensions.isValidEmail

internal class SubmitEmailUseCase(
        private val beaconDatastore: BeaconDataStore,
        private val sendChatMessageUseCase: MessageSender
) {

    /**
     * Requires the data store to be a SharedPreferencesBeaconStore; the cast throws otherwise.
     */
    suspend fun submitEmail(
        email: String
    ): Boolean = if (email.isValidEmail()) {
        (beaconDatastore as SharedPreferencesBeaconStore).saveEmail(email)
        sendChatMessageUseCase.sendMessage(email, ChatEventStatus.localOnly)

        true
    } else false
}
