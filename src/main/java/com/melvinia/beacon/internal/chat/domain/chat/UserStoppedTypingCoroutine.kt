/*
 * Runs the typing-stop step on the store's ioContext, suspending the caller until it returns.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal class UserStoppedTypingCoroutine(private val reducer: ChatStore) {

    suspend fun run() {
        withContext(reducer.ioContext) {
            UserStoppedTypingStopCoroutine(reducer).run()
        }
    }
}
