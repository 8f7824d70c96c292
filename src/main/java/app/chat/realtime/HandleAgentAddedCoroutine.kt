package app.chat.realtime

import app.logging.Logger
import com.melvinia.beacon.internal.chat.model.UserApi

internal class HandleAgentAddedCoroutine(
    private val eventHandler: RealtimeEventHandler,
    private val agent: UserApi
) {
    suspend operator fun invoke() {
        Logger.debug("Agent added $agent")
        // The agent is stored before the line item is saved and the state is notified.
        eventHandler.chatRepository.addAgent(agent)
        eventHandler.saveLineItemUseCase(
            eventHandler.stringResolver.agentAddedMessage(
                agent.displayName
                    ?: eventHandler.agentName
            )
        )
        eventHandler.chatState.onAgentAdded(agent)
    }
}
