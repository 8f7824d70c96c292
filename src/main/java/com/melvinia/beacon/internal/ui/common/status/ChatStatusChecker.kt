/*
 * Decides whether chat is available. It is false when the overridden messaging config disables
 * chat, and otherwise true only if the chat API returns at least one available agent.
 */
package com.melvinia.beacon.internal.ui.common.status

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.api.ChatApi
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import kotlin.coroutines.cancellation.CancellationException

internal class ChatStatusChecker(private val datastore: BeaconDataStore,
                                 private val chatApiClient: ChatApi) {

    suspend fun hasChatMessages(): Boolean {
        return if (!(datastore as SharedPreferencesBeaconStore).configWithOverrides().messaging.chatEnabled) false
        else runCatching { chatApiClient.getAvailableAgents().isNotEmpty() }.getOrElse {
            // Cancellation is rethrown so it still propagates; any other failure gives false.
            if (it is CancellationException) throw it
            false
        }
    }

}
