/*
 * Calls syncEvents on the event repository only while the chat state is active.
 */
package com.melvinia.beacon.internal.chat.domain.chat

internal class BeaconClosedEventSendCoroutine(
    private val reducer: ChatStore
) {

    suspend fun run() {
        if (reducer.chatState.isActive()) {
            try {
                reducer.chatEventRepository.syncEvents()
            } catch (t: Throwable) {
                // Any Throwable from syncEvents is logged at debug level and dropped, so run
                // returns normally.
                timber.log.Timber.d(
                    "Ignoring error sending beacon close event : ${t.message}"
                )
            }
        }
    }
}
