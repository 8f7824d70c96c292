/*
 * Sends a contact-form message and performs the follow-up bookkeeping. sendMessage gathers
 * non-empty custom field values, prefers the stored name over the typed one, and passes the form,
 * recent timeline events and session attributes to the API. Only after the reply returns does it
 * flag previous conversations and clear the timeline, session attributes and prefill form. It then
 * subscribes to push messages when identification succeeds. Any error other than cancellation
 * comes back as ChatState.Failure.
 */
package com.melvinia.beacon.internal.ui.domain.message

import app.beacon.ui.intent.ChatState
import app.beacon.ui.intent.FormAction
import app.beacon.ui.mvi.ResourceState
import app.timeline.recent.RecentTimelineEvents
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.common.push.fcm.PushTokenRegistrar
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.ui.api.BeaconApi
import com.melvinia.beacon.internal.ui.common.status.CustomerIdentifier
import com.melvinia.beacon.internal.ui.model.emptyCustomFieldValue
import push.notification.NotificationMarker
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal class SendMessageUseCase(
    private val apiClient: BeaconApi,
    private val pushSubscriptionDelegate: NotificationMarker,
    private val datastore: BeaconDataStore,
    private val tracker: RecentTimelineEvents,
    private val identifyCustomerUseCase: CustomerIdentifier
) {

    @Throws(IOException::class)
    suspend fun sendMessage(
        formAction: FormAction.SendMessage
    ): ResourceState {
        return try {
            // Split out custom fields values from pre-defined fields
            val customFieldValues = collectCustomFieldValues(formAction)

            val timeline = tracker.getLatestEvents()
            val form = formAction.formFieldValues
            val savedDatastore = datastore as SharedPreferencesBeaconStore
            // A stored name wins whenever it is non-empty: stored "Ana" with typed "Bo" sends
            // "Ana", while stored "" sends "Bo".
            val name = if (savedDatastore.name.isNotEmpty()) {
                savedDatastore.name
            } else {
                form.name
            }

            val formWithSavedName = form.copy(name, form.subject, form.message, form.email, form.fields, form.attachments)

            // Send message through API.
            val sessionAttributes = savedDatastore.getSessionAttributes()

            val conversationId = apiClient.sendReply(
                formWithSavedName,
                customFieldValues,
                timeline,
                sessionAttributes
            )

            // Finalize the message, from the side effects
            savedDatastore.setHasPreviousConversations(true)
            // This cleanup runs only after sendReply returns, so a failed send leaves the
            // timeline, session attributes and prefill intact.
            tracker.clear()
            savedDatastore.clearSessionAttributes()
            savedDatastore.clearPrefillForm()

            // The conversation id is used for a subscription only when identification returns
            // true; otherwise it is discarded.
            val sessionIdentified = identifyCustomerUseCase.identifyCustomer()
            if (sessionIdentified) {
                // Listen messages for this conversation
                (pushSubscriptionDelegate as PushTokenRegistrar).subscribeToConversation(conversationId)
            }

            ChatState.Empty
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ChatState.Failure(e)
        }
    }

    /**
     * Keeps each entry whose value differs from emptyCustomFieldValue(), in the map's key
     * iteration order.
     */
    private fun collectCustomFieldValues(formAction: FormAction.SendMessage): List<BeaconCustomFieldValue> {
        val customFields = mutableListOf<BeaconCustomFieldValue>()
        formAction.formFieldValues.fields.keys.forEach { customId ->
            val draftCustomFieldValue: BeaconCustomFieldValue? = formAction.formFieldValues.fields[customId]
            if (draftCustomFieldValue != emptyCustomFieldValue()) {
                customFields.add(draftCustomFieldValue!!)
            }
        }
        return customFields
    }

}
