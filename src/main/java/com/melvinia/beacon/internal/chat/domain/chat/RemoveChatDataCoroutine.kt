/*
 * Clears the store's chat data on its IO context by passing itself to the inner coroutine, which
 * reads chatStore from it.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import kotlinx.coroutines.withContext

internal class RemoveChatDataCoroutine (val chatStore: ChatStore) {
    suspend fun invoke(): Unit {
        withContext(context = chatStore.ioContext
                ,block = { RemoveChatDataInnerCoroutine(this@RemoveChatDataCoroutine).invoke() }

                )
    }
}
