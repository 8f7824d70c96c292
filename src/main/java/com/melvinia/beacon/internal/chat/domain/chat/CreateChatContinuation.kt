/*
 * Runs CreateChatCoroutine on the store's IO context, with the store as its reducer, and waits for
 * it to finish.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal suspend fun createChatContinuation(store: ChatStore, text: String) {
    withContext(store.ioContext) {
        CreateChatCoroutine(
            reducer = store,
            text = text
        ).run()
    }
}
