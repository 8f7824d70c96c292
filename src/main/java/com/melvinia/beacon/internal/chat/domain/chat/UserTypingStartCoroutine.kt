/*
 * Calls customerTypingUseCase.syncUserToPusher with true, synchronously, on the calling thread.
 */
package com.melvinia.beacon.internal.chat.domain.chat

internal class UserTypingStartCoroutine(private val owner: ChatStore) {

    fun run() {
        owner.customerTypingUseCase.syncUserToPusher(true)
    }
}
