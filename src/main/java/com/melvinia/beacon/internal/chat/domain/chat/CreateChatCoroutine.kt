/*
 * Creates a chat through the store: the text goes to createSubjectMessageIfNotEmpty, then
 * createChat and emitStateEvent run. Any failure goes to the unrecoverable-error handler and turns
 * off typing.
 */
package com.melvinia.beacon.internal.chat.domain.chat

internal class CreateChatCoroutine(
    val reducer: ChatStore,
    private val text: String
) {

    @Suppress("TooGenericExceptionCaught")
    suspend fun run() {
        try {
            reducer.createSubjectMessageIfNotEmpty(text)
            reducer.createChat()
            reducer.emitStateEvent()
        } catch (t: Throwable) {
            reducer.chatErrorHandler.handleUnrecoverableError(t, ErrorActionDispatcher(this))
            reducer.helpBotTypingUseCase.setTypingIndicator(false)
        }
        // Reached after success and after a handled failure alike.
        reducer.hasPendingMessage = false
    }
}
