/*
 * Handles a reply push for a chat. If the push is for the chat held in storage, it shows a
 * notification only while the chat is not in the foreground, then makes sure the event is in the
 * event repository. Pushes for any other chat are only logged.
 */
package app.chat.push.usecases

import app.chat.data.ChatEventRepository
import app.chat.data.ChatStorage
import app.chat.push.notification.ChatActivityMonitor
import app.chat.push.notification.ChatNotificationPresenter
import timber.log.Timber
import com.melvinia.beacon.internal.chat.model.ChatNotifications.BeaconChatReplyNotification

internal class ChatReplyHandler(
    private val chatNotificationDisplayer: ChatNotificationPresenter,
    private val eventRepository: ChatEventRepository,
    private val chatActivityMonitor: ChatActivityMonitor,
    private val chatDatastore: ChatStorage
) {
    suspend fun handleChatReply(chatData: BeaconChatReplyNotification) {
        if (chatData.chatId == chatDatastore.chatId) {
            if (chatActivityMonitor.isChatInForeground().not()) {
                chatNotificationDisplayer.handleChatReply(chatData)
            } else {
                Timber.d("Ignoring push message with eventId: ${chatData.eventId} as chat is in foreground")
            }
            // This runs whether or not a notification was shown, so the event is saved even while
            // the chat is open.
            saveEvent(chatData.eventId)
        } else {
            Timber.d("Ignoring AgentReply push message has it's not for the active chat")
        }
    }

    suspend fun saveEvent(eventId: String) {
        try {
            // An eventId the repository already has triggers no fetch.
            if (!eventRepository.hasEvent(eventId)) {
                eventRepository.fetchEvent(eventId)
            }
        } catch (throwable: Throwable) {
            Timber.e(throwable, "Could not add new event $eventId from push to DB")
        }
    }
}
