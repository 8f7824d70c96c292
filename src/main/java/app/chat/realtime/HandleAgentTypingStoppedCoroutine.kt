package app.chat.realtime

internal class HandleAgentTypingStoppedCoroutine(
    private val eventHandler: RealtimeEventHandler
) {
    suspend operator fun invoke() {
        // Clears the typing flag set by HandleAgentTypingCoroutine.
        eventHandler.agentTypingUseCase.setTyping(false)
    }
}
