/*
 * Turns an inline notification reply into a submitted message. The launcher starts a coroutine on
 * the given UI context. That coroutine submits the reply text through the receiver's interactor,
 * then builds a notification showing the given message and shows it under the given id.
 */
package com.melvinia.beacon.internal.ui.push.receiver

import android.content.Context
import androidx.core.app.NotificationCompat
import com.melvinia.beacon.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Starts sendReplyNotification in scope on uiContext; handleReply calls this for each reply.
 */
internal fun ConversationReplyReceiver.launchReplyNotification(
    scope: CoroutineScope,
    uiContext: CoroutineContext,
    conversationId: String,
    replyText: CharSequence?,
    context: Context,
    channelId: String,
    message: String,
    notificationId: Int
): Job = scope.launch(uiContext) {
    sendReplyNotification(conversationId, replyText, context, channelId, message, notificationId)
}

internal suspend fun ConversationReplyReceiver.sendReplyNotification(
    conversationId: String,
    replyText: CharSequence?,
    context: Context,
    channelId: String,
    message: String,
    notificationId: Int
) {
    // Without reply text, nothing is submitted and no new notification is shown.
    if (replyText == null) return
    // Only the submit call runs on the context from access; building and showing the notification
    // resume on the launcher's context afterwards.
    withContext(ConversationReplyReceiver.access(this)) {
        interactor.submit(
            conversationId = conversationId,
            message = replyText.toString(),
            attachments = emptyList()
        )
    }

    val repliedNotification =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.hs_beacon_ic_notification)
            .setContentText(message)
            .build()

    // Reached only after submit returns without throwing.
    replyService.show(notificationId, repliedNotification)
}
