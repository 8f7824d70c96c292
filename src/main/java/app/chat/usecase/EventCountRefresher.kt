/*
 * Compares the server's message event count with the local pending-message count, and asks
 * RefreshEventsUseCase to fetch events only when the server reports more.
 */
package app.chat.usecase

import app.chat.data.ChatEventRepository
import com.melvinia.beacon.internal.chat.api.ChatApi
import com.melvinia.beacon.internal.chat.domain.chat.events.RefreshEventsUseCase
import timber.log.Timber

internal class EventCountRefresher(
    private val chatApiClient: ChatApi,
    private val eventsRepository: ChatEventRepository,
    private val refreshEventsUseCase: RefreshEventsUseCase
) {

    suspend fun refreshEvents() {
        val eventCountApi = chatApiClient.getMessageEventCount().toLong()
        val eventCountDb = eventsRepository.countPendingMessages()

        // For example, API 5 with DB 3 refreshes, while API 3 with DB 3, or API 0, does not.
        if (eventCountApi > 0 && eventCountApi > eventCountDb) {
            Timber.d("Event refreshing as CountAPI: $eventCountApi is more than CountDB: $eventCountDb")
            refreshEventsUseCase.receiveEvents()
        } else {
            Timber.d("Event refresh not needed. CountAPI: $eventCountApi CountDB: $eventCountDb")
        }
    }

}
