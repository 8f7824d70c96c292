package app.chat.realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class HandleAgentTypingStoppedCoroutine(
    private val eventHandler: RealtimeEventHandler
) {
    suspend operator fun invoke() {
        // Clears the typing flag set by HandleAgentTypingCoroutine.
        eventHandler.agentTypingUseCase.setTyping(false)
    }

    /** Starts invoke() on the handler's scope; lets the Java handler launch this block. */
    fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }
}
