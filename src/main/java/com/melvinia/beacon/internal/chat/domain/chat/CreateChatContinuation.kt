package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal suspend fun createChatContinuation(store: ChatReducer, text: String) {
    // The caller suspends until the block on store.ioContext returns.
    withContext(store.ioContext) {
        CreateChatCoroutine(
            store = store,
            text = text
        )
    }
}
