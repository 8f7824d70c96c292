/*
 * Runs the beacon-closed send step on the store's ioContext, suspending the caller until it
 * completes.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal class BeaconClosedEventCoroutine(private val reducer: ChatStore) {

    suspend fun run() {
        withContext(reducer.ioContext) {
            BeaconClosedEventSendCoroutine(reducer).run()
        }
    }
}
