/*
 * Calls customerTypingUseCase.syncUserToPusher with false, synchronously, on the calling thread.
 */
package com.melvinia.beacon.internal.chat.domain.chat

internal class UserStoppedTypingStopCoroutine(private val owner: ChatStore) {

    fun run() {
        owner.customerTypingUseCase.syncUserToPusher(false)
    }
}
