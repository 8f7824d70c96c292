package app.chat.realtime

internal class HandleAgentTypingCoroutine(
    private val eventHandler: RealtimeEventHandler
) {
    suspend operator fun invoke() {
        // Sets the typing flag that HandleAgentTypingStoppedCoroutine clears.
        eventHandler.agentTypingUseCase.setTyping(true)
    }
}
