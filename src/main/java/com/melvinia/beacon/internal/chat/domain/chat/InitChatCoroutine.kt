package com.melvinia.beacon.internal.chat.domain.chat

internal suspend fun ChatStore.initChatCoroutine() {
    // The typing indicator spans both the cached and synced loads, cleared after the sync.
    helpBotTypingUseCase.setTypingIndicator(true)

    // Load cached state
    val cachedState = initChatUiFromCacheUseCase.loadCachedChat()

    // Dispatch cached state
    dispatchChatState(cachedState)

    // Initiate sync; dispatch state
    val state = initChatUseCase.syncChat()
    dispatchChatState(state)
    helpBotTypingUseCase.setTypingIndicator(false)
}
