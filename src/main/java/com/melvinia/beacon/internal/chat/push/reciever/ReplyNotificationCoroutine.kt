/*
 * Sends a notification's inline reply as a chat message on the handler's IO context, then adds the
 * reply to that notification's conversation under the handler's person name. The notification is
 * looked up only after sendMessage returns, since withContext suspends until then. If the
 * notification is no longer active, only the message is sent.
 */
package com.melvinia.beacon.internal.chat.push.reciever

import com.melvinia.beacon.internal.chat.model.ChatEventStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class ReplyNotificationCoroutine(
    private val handler: ChatReplyReceiver,
    private val replyText: CharSequence?,
    private val notificationId: Int
) {

    suspend fun run() {
        // A null reply sends nothing and leaves the notification untouched.
        if (replyText == null) return
        withContext(handler.ioContext) {
            handler.sendChatMessageUseCase.sendMessage(replyText.toString(), ChatEventStatus.toUpload)
        }
        val pendingNotification = handler.chatSession.findActiveNotification(notificationId)
        if (pendingNotification != null) {
            handler.chatEvents.appendToConversation(
                pendingNotification, notificationId, replyText.toString(), handler.chatEvents.person.name.toString()
            )
        }
    }

    /** Starts run() in the receiver's scope; lets the Java receiver launch this block. */
    fun launchIn(scope: CoroutineScope, context: CoroutineContext): Job = scope.launch(context) { run() }
}
