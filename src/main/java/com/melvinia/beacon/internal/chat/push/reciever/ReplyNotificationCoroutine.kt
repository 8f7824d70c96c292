package com.melvinia.beacon.internal.chat.push.reciever

import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import kotlinx.coroutines.withContext

internal class ReplyNotificationCoroutine(
    private val handler: ChatNotificationReplyHandler,
    private val replyText: CharSequence?,
    private val notificationId: Int
) {

    suspend fun run() {
        // Sending runs on the handler's IO context, and the conversation is updated only after it
        // returns.
        withContext(handler.ioContext) {
            handler.sendChatMessageUseCase.sendMessage(replyText.toString(), ChatEventStatus.toUpload)
        }
        val pendingNotification = handler.chatSession.getNotification(notificationId)
        // Without a pending notification for this id, the reply is sent but nothing is appended.
        if (pendingNotification != null) {
            handler.chatEvents.appendToConversation(
                pendingNotification, notificationId, replyText.toString(), handler.chatEvents.person.id.toString()
            )
        }
    }
}
