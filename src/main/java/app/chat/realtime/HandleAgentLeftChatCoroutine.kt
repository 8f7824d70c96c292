package app.chat.realtime

import app.logging.Logger

internal class HandleAgentLeftChatCoroutine(
    private val eventHandler: RealtimeEventHandler
) {
    suspend operator fun invoke() {
        val user = eventHandler.chatRepository.removeAgent()
        Logger.info("Agent left $user")
        // If no agent was stored, the greeting gets an empty name.
        eventHandler.helpBot.sendNamedGreeting(user?.displayName ?: "")
        eventHandler.chatState.onAgentLeft()
    }
}
