package com.melvinia.beacon.internal.chat.domain.chat

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class RemoveChatDataInnerCoroutine (private val removeChatDataCoroutine: RemoveChatDataCoroutine) {

    suspend fun invoke(): Unit {
        // Only invoked from RemoveChatDataCoroutine, so clear() runs on the store's IO context.
        // clear() is the compiled form of a suspend function: it takes the continuation itself.
        suspendCoroutineUninterceptedOrReturn<Unit> { removeChatDataCoroutine.chatStore.removeChatDataUseCase.clear(it) }
    }
}
