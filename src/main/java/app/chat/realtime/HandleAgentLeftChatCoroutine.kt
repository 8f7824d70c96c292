package app.chat.realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

internal class HandleAgentLeftChatCoroutine(
    private val eventHandler: RealtimeEventHandler
) {
    suspend operator fun invoke() {
        // The agent who left is still the chat's cached agent; the next one to join replaces it.
        val user = eventHandler.chatRepository.getCachedChat()
        Timber.i("Agent left $user")
        // If no agent was stored, the greeting gets an empty name.
        eventHandler.helpBot.sendNamedGreeting(user?.displayName ?: "")
        eventHandler.chatState.setAwaitingAgent()
    }

    /** Starts invoke() on the handler's scope; lets the Java handler launch this block. */
    fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }
}
