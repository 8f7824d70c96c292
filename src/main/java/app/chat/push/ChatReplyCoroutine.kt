package app.chat.push

import com.melvinia.beacon.internal.chat.model.ChatNotifications.BeaconChatReplyNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ChatReplyCoroutine(private val handler: ChatPushHandler,
                                  private val notification: BeaconChatReplyNotification) {
    
    /**
     * The use case is taken from the handler at call time, not at construction.
     */
    suspend operator fun invoke() {
        val useCase = handler.agentReplyUseCase
        useCase.handleChatReply(notification)
    }

    /** Starts invoke() on the handler's scope; lets the Java handler launch this block. */
    fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }
}
