/*
 * Fetches an incoming chat event by id when it is not already stored locally, and saves it as
 * received only if it is an agent event.
 */
package app.chat.usecase

import app.chat.data.ChatEventRepository
import com.melvinia.beacon.internal.chat.api.ChatApi
import com.melvinia.beacon.internal.chat.model.ChatEventStatus

internal class IncomingChatEventHandler(
    private val eventRepository: ChatEventRepository,
    private val chatApiClient: ChatApi
) {

    suspend fun handleIncomingEvent(requestId: String) {
        if (!eventRepository.hasEvent(requestId)) {
            val event = chatApiClient.getChatEvent(requestId)

            if (event.isAgentEvent) {
                // An agent event takes the place of the typing indicator, so the indicator
                // disappears once the message arrives.
                if (eventRepository.hasEvent("AGENT_IS_TYPING_EVENT_ID")) {
                    eventRepository.replaceEvent(event, ChatEventStatus.received, oldId = "AGENT_IS_TYPING_EVENT_ID")
                } else {
                    eventRepository.saveEvent(event, ChatEventStatus.received)
                }
            }
        }
    }
}
