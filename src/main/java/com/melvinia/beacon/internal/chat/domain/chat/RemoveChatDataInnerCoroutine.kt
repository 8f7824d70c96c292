package com.melvinia.beacon.internal.chat.domain.chat

internal class RemoveChatDataInnerCoroutine (private val removeChatDataCoroutine: RemoveChatDataCoroutine) {

    suspend fun invoke(): Unit {
        // Only invoked from RemoveChatDataCoroutine, so clear() runs on the store's IO context.
        removeChatDataCoroutine.chatStore.removeChatDataUseCase.clear()
    }
}
