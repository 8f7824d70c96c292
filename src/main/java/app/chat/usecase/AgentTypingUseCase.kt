/*
 * Shows and clears a local-only agent typing indicator, which is stored as a chat event under one
 * fixed id. setTyping(true) saves that event and starts a 2200 ms job that deletes it. Each later
 * call cancels and restarts the job, so the indicator stays up while typing events keep arriving
 * within the window.
 */
package app.chat.usecase

import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import com.melvinia.beacon.internal.chat.model.ChatEventApi
import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import com.melvinia.beacon.internal.chat.model.ChatEventType
import com.melvinia.beacon.internal.chat.model.Mapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class AgentTypingUseCase(
    private val chatEventRepository: ChatEventRepository,
    private val chatRepository: ChatRepository,
    private val mapper: Mapper,
    ioContext: CoroutineContext = Dispatchers.IO,
    private var timer: Job = Job()
) {

    /**
     * The empty handler discards exceptions from the timer job, such as a failing delete, so they
     * are not rethrown.
     */
    private val coroutineScope = CoroutineScope(ioContext + CoroutineExceptionHandler { _, _ -> })

    suspend fun setTyping(isTyping: Boolean) {
        if (isTyping) sendTypingEvent() else {
            timer.cancel()
            chatEventRepository.deleteEvent("AGENT_IS_TYPING_EVENT_ID")
        }
    }

    suspend fun sendTypingEvent() {
        // Without a cached chat nothing is saved, and any earlier timer keeps running.
        val currentUser = chatRepository.getCachedChat()?.let { mapper.mapToApi(it) } ?: return
        val typingEventApi = ChatEventApi(
            id = "AGENT_IS_TYPING_EVENT_ID",
            type = ChatEventType.isTypingMessage,
            body = "",
            author = currentUser
        )

        chatEventRepository.saveEvent(typingEventApi, ChatEventStatus.localOnly)
        timer.cancel()
        // Drop the typing indicator unless another typing event restarts the timer
        timer = coroutineScope.launch {
            delay(2200L)
            chatEventRepository.deleteEvent("AGENT_IS_TYPING_EVENT_ID")
        }
    }
}
