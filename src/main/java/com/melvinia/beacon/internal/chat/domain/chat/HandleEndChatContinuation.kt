package com.melvinia.beacon.internal.chat.domain.chat

internal suspend fun handleEndChatContinuation(e: EndChatCoroutine) {
    // The bot typing indicator is switched on before the chat is ended.
    e.reducer.getHelpBotTypingUseCase()(true)
    e.reducer.getEndsChatUseCase().endChat()
}
