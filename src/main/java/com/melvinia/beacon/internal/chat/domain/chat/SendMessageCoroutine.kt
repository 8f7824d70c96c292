/*
 * Moves onto the store's ioContext and runs the upload step there with the same message text.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal class SendMessageCoroutine(private val reducer: ChatStore, private val message: String) {

    suspend fun run() {
        withContext(reducer.ioContext) {
            SendMessageUploadCoroutine(reducer, message).run()
        }
    }
}
