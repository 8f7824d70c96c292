/*
 * Runs the end-chat continuation for this store on its I/O context.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal suspend fun ChatStore.endChatCoroutine() {
    withContext(ioContext) {
        handleEndChatContinuation(this@endChatCoroutine)
    }
}
