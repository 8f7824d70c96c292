package app.chat.push

import com.melvinia.beacon.internal.chat.model.ChatNotifications.BeaconChatReplyNotification

internal class ChatReplyCoroutine(private val handler: ChatPushHandler,
                                  private val notification: BeaconChatReplyNotification) {
    
    /**
     * The use case is taken from the handler at call time, not at construction.
     */
    suspend operator fun invoke() {
        val useCase = handler.agentReplyUseCase
        useCase.handleChatReply(notification)
    }
}
