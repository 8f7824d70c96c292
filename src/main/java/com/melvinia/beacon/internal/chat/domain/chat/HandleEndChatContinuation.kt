/*
 * Turns on the bot typing indicator, then ends the chat.
 */
package com.melvinia.beacon.internal.chat.domain.chat

internal suspend fun handleEndChatContinuation(e: ChatStore) {
    e.helpBotTypingUseCase.setTypingIndicator(true)
    e.endsChatUseCase.endChat()
}
