/*
 * Runs the store's own chat initialisation on the store's IO context and suspends the caller until
 * it finishes.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal class InitChatCoroutine2 (private val chatStoreLaunchedEffect: ChatStore) {

    suspend fun invoke(): Unit {
        withContext(context = chatStoreLaunchedEffect.ioContext
                ,block = { chatStoreLaunchedEffect.initChatCoroutine() }
                )
    }
}
