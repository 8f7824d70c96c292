package app.chat.realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class HandleAgentTypingCoroutine(
    private val eventHandler: RealtimeEventHandler
) {
    suspend operator fun invoke() {
        // Sets the typing flag that HandleAgentTypingStoppedCoroutine clears.
        eventHandler.agentTypingUseCase.setTyping(true)
    }

    /** Starts invoke() on the handler's scope; lets the Java handler launch this block. */
    fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }
}
