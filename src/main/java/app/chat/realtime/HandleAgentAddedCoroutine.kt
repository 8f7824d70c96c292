/*
 * Reacts to an agent joining the chat. It stores the agent in the chat repository, posts a
 * "connected" line item naming the agent, and then starts the chat state with that agent; launchIn
 * runs the same steps as a coroutine in the given scope.
 */
package app.chat.realtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber
import com.melvinia.beacon.internal.chat.model.UserApi

internal class HandleAgentAddedCoroutine(
    private val eventHandler: RealtimeEventHandler,
    private val agent: UserApi
) {
    suspend operator fun invoke() {
        Timber.d("Agent added $agent")
        eventHandler.chatRepository.updateAgent(agent)
        // If the agent has no displayName, the handler's agentName is used instead.
        eventHandler.saveLineItemUseCase.sendLineItem(
            eventHandler.stringResolver.chatConnected(
                agent.displayName
                    ?: eventHandler.agentName
            )
        )
        eventHandler.chatState.startChat(agent)
    }

    /** Starts invoke() on the handler's scope; lets the Java handler launch this block. */
    fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }
}
