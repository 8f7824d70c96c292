/*
 * Turns chat push payloads into Android notifications, one slot per chat, with the slot id derived
 * from the chat id. A reply is appended to the chat's visible conversation when possible;
 * otherwise a fresh MessagingStyle notification is built with the agent's avatar, a dismiss action
 * and a reply action. A chat-ended payload only replaces a notification that is already showing
 * and points it at the conversations list. An inactivity payload is always posted. Each
 * notification is built through buildNotification, which supplies the ChatActivity intent and the
 * chat channel id.
 */
package app.chat.push.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import push.notification.AndroidNotifications
import push.notification.NotificationStyler
import com.bumptech.glide.Glide
import com.melvinia.beacon.internal.chat.domain.chat.ChatActivity
import com.melvinia.beacon.internal.chat.model.ChatNotifications.BeaconChatEndedNotification
import com.melvinia.beacon.internal.chat.model.ChatNotifications.BeaconChatInactivityNotification
import com.melvinia.beacon.internal.chat.model.ChatNotifications.BeaconChatReplyNotification
import com.melvinia.beacon.internal.chat.push.reciever.ChatNotificationReplyReceiver
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.ui.extensions.fromHtml
import timber.log.Timber
import kotlin.math.abs

internal class ChatNotificationPresenter(
    private val context: Context,
    private val notificationHelper: NotificationStyler,
    private val stringResolver: LocalizedStrings,
    private val androidNotifications: AndroidNotifications
) {

    companion object {
        val replyActionKey: String = "com.melvinia.beacon.NOTIFICATION_KEY_REPLY"
    }

    /**
     * Falls back to a full new notification when none is active for this chat or
     * appendToConversation returns false.
     */
    fun handleChatReply(chatReplyNotification: BeaconChatReplyNotification) {
        val notificationId = notificationId(chatReplyNotification.chatId)
        val currentNotification = androidNotifications.findActiveNotification(notificationId)

        if (currentNotification != null) {
            val appended = notificationHelper.appendToConversation(
                currentNotification,
                notificationId,
                chatReplyNotification.body,
                chatReplyNotification.agentName ?: stringResolver.defaultAgentName)

            if (appended) {
                return
            }
        }

        showChatReply(notificationId, chatReplyNotification)
    }

    /**
     * If the chat's notification is not currently showing, nothing is posted.
     */
    fun handleChatEnded(chatEndedNotification: BeaconChatEndedNotification) {
        val notificationId = notificationId(chatEndedNotification.chatId)
        val notification = androidNotifications.findActiveNotification(notificationId)
        if (notification != null) {
            val id: NotificationCompat.Builder = buildNotification(stringResolver.chatEndedTitle, chatEndedNotification.body)

            val conversationsIntent = PendingIntent.getActivity(
                context,
                0,
                BeaconConversationsActivity.newIntent(context),
                PendingIntent.FLAG_ONE_SHOT
            )

            // Points the tap at the conversations list instead of the ChatActivity intent passed
            // to buildNotification.
            id.setContentIntent(conversationsIntent)
            // Replacing the visible notification under the same id then updates it without
            // sounding or vibrating again.
            id.setOnlyAlertOnce(true)

            val built = id.build()

            androidNotifications.show(notificationId, built)
        }
    }

    /**
     * Posted unconditionally, replacing any notification already shown for this chat.
     */
    fun handleChatInactivity(inactivityNotification: BeaconChatInactivityNotification) {
        val id = notificationId(inactivityNotification.chatId)
        val notification = buildNotification(
            stringResolver.inactivityTitle,
            inactivityNotification.body
        )
        val built = notification.build()
        androidNotifications.show(id, built)
    }

    /**
     * Example: a chat id hashing to -42 gives id 42. Different chat ids with equal or opposite
     * hashes share one slot.
     */
    private fun notificationId(chatId: String): Int {
        return abs(chatId.hashCode())
    }

    private fun showChatReply(notificationId: Int, notification: BeaconChatReplyNotification) {
        val notificationTitle = notification.title ?: stringResolver.agentRepliedDefaultTitle
        val androidNotification = buildNotification(notificationTitle, notification.body)
        val agentName = (notification.agentName ?: stringResolver.defaultAgentName)
        var bitmap: Bitmap? = null
        val agentAvatarUrl = notification.agentPhotoUrl

        val userBuilder = Person.Builder().setName(agentName)

        // The avatar download blocks the calling thread through submit().get(). Any failure is
        // logged, and the notification is still shown without an icon.
        agentAvatarUrl?.let {
            try {
                val futureTarget = Glide.with(context).asBitmap().load(it).submit()
                bitmap = futureTarget.get()
                Glide.with(context).clear(futureTarget)
            } catch (error: Throwable) {
                Timber.e(error, "Error downloading agent avatar $agentAvatarUrl")
                bitmap = null
            }

            bitmap?.let {
                userBuilder.setIcon(IconCompat.createWithBitmap(it))
            }
        }

        val user = userBuilder.build()
        // The conversation belongs to notificationHelper.person; the agent Person built above is
        // only the sender of the added message.
        val builder = NotificationCompat.MessagingStyle(notificationHelper.person)


        // Add the incoming message to the conversation
        builder.addMessage(notification.body.fromHtml(), System.currentTimeMillis(), user)
        // Attach the messaging style to the notification builder
        builder.setBuilder(androidNotification)
        // Both actions receive the notification id so they act on this chat's notification.
        notificationHelper.addDismissAction(notificationId, androidNotification)
        val replyIntent = Intent(context, ChatNotificationReplyReceiver::class.java).apply {
            action = "com.melvinia.beacon.ACTION_CHAT_REPLY"
            // The reply receiver reads this extra to know which notification the reply came from.
            putExtra("android.intent.extra.NOTIFICATION_ID", notificationId)
        }
        notificationHelper.addReplyAction(replyIntent, androidNotification)
        // Built only after the style and both actions are attached, so the posted notification
        // includes them.
        androidNotifications.show(notificationId, androidNotification.build())
    }

    /**
     * Every notification made here opens ChatActivity and is posted on the configured chat
     * channel, unless the caller replaces the content intent.
     */
    private fun buildNotification(title: String, body: String): NotificationCompat.Builder {
        val intent = ChatActivity.createIntent(context)
        return notificationHelper.buildNotification(
            title,
            body,
            intent,
            stringResolver.chatNotificationChannelId
        )
    }
}
