package com.melvinia.beacon.internal.chat.domain.chat

internal class CreateChatCoroutine(
    private val continuation: CreateChatContinuation
) {

    @Suppress("TooGenericExceptionCaught")
    suspend fun run() {
        val reducer = continuation.reducer
        try {
            reducer.sendMessage(continuation.text)
            reducer.createChat()
            reducer.emitStateEvent()
        } catch (t: Throwable) {
            reducer.getChatErrorHandler().handleError(t, ErrorActionDispatcher(this))
            reducer.getHelpBotTypingUseCase().invoke(false)
        }
        // Reached after success and after a caught failure, so the pending-message flag is cleared
        // either way.
        reducer.setPendingMessage(false)
    }
}
