/*
 * Runs the typing-start step on the store's ioContext, suspending the caller until it returns.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal class UserIsTypingCoroutine(private val reducer: ChatStore) {

    suspend fun run() {
        withContext(reducer.ioContext) {
            UserTypingStartCoroutine(reducer).run()
        }
    }
}
