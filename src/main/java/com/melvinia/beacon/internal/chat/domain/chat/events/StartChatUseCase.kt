/*
 * Creates a new chat for a visitor with a stored email. Without an email, startChat only marks the
 * email as missing. Otherwise it identifies the customer, registering for push when that succeeds,
 * and records a chat-started timeline event. It then sends the email, user, latest timeline events
 * and subject text to the repository. After that call it clears the tracker, marks the chat
 * created, uploads pending events for the returned customer id and finally moves the state to
 * awaiting an agent.
 */
package com.melvinia.beacon.internal.chat.domain.chat.events

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.common.push.fcm.PushTokenRegistrar
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier
import com.melvinia.beacon.internal.ui.model.TimelineEvent
import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import app.timeline.recent.RecentTimelineEvents
import push.notification.NotificationMarker
import timber.log.Timber

internal class StartChatUseCase(
    private val datastore: BeaconDataStore,
    private val chatState: ChatStateManager,
    private val chatRepository: ChatRepository,
    private val eventRepository: ChatEventRepository,
    private val uploadEventsPostChatCreationUseCase: UploadEventsPostChatCreationUseCase,
    private val tracker: RecentTimelineEvents,
    private val pushSubscriptionDelegate: NotificationMarker,
    private val identifyCustomerUseCase: CustomerIdentifier
) {

    suspend fun startChat() {
        // Without an email the chat is not started
        val startedFromUnidentifiedVisitor = (datastore as SharedPreferencesBeaconStore).email.isEmpty()
        if (startedFromUnidentifiedVisitor) {
            chatState.setMissingEmail()
            return
        }

        // Push registration is tried only when identifyCustomer returns true; a false result still
        // lets the chat start.
        if (identifyCustomerUseCase.identifyCustomer()) {
            subscribeToPushIfEnabled()
        }

        tracker.addEvent(
            TimelineEvent.ChatStarted(
                displayState = "Whats this for on SDK?"
            )
        )

        // The subject is the subject event's body, or an empty string when there is no such event
        // or its body is null.
        val subject = eventRepository.getSubjectEvent()?.body.orEmpty()
        // installationId stays null unless a push token has been registered.
        val installationId = if ((datastore as SharedPreferencesBeaconStore).isPushTokenRegistered) {
            (datastore as SharedPreferencesBeaconStore).installId
        } else {
            null
        }
        val user = (datastore as SharedPreferencesBeaconStore).getUser()
        // Read after the ChatStarted event is added, so that event is part of the timeline sent
        // with the chat.
        val currentEvents = tracker.getLatestEvents()
        // The chat API takes no installation id, so it is only logged here.
        Timber.d("Starting chat, installation $installationId")
        // If this call throws, none of the state changes below run and the tracker keeps its
        // events.
        val newChatEnvelope = chatRepository.startChat(
            email = (datastore as SharedPreferencesBeaconStore).email,
            user = user,
            timeline = currentEvents,
            text = subject
        )
        // This flag shares its key with hasPreviousConversations.
        (datastore as SharedPreferencesBeaconStore).setIsFirstSession(true)
        tracker.clear()
        chatState.setCreated()

        val chatId = newChatEnvelope.customerId
        // Pending events are uploaded under the envelope's customerId before the state moves to
        // awaiting an agent.
        uploadEventsPostChatCreationUseCase.uploadPendingEvents(chatId)
        chatState.setAwaitingAgent()
    }

    suspend fun subscribeToPushIfEnabled() {
        // These casts throw ClassCastException unless the delegate is a PushTokenRegistrar.
        val updateToken = (pushSubscriptionDelegate as PushTokenRegistrar).shouldSubscribe()
        if (updateToken) {
            (pushSubscriptionDelegate as PushTokenRegistrar).registerPushToken()
        }
    }
}
