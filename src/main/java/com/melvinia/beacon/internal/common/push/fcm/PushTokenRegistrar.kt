/*
 * Registers the stored push token with the Beacon API and subscribes a conversation to push.
 * subscribeToConversation registers the token first when shouldSubscribe holds. It then subscribes
 * only if the datastore's isPushTokenRegistered flag is set, and that flag is the state linking
 * the steps. Any exception, including one that registerPushToken logs and rethrows, is caught
 * there and only logged.
 */
package com.melvinia.beacon.internal.common.push.fcm

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.ui.api.BeaconApi
import push.notification.NotificationMarker
import retrofit2.HttpException
import timber.log.Timber
import java.net.HttpURLConnection

internal class PushTokenRegistrar(
    private val apiClient: BeaconApi,
    private val datastore: BeaconDataStore
) : NotificationMarker {

    suspend fun subscribeToConversation(conversationId: String) {
        try {
            if (shouldSubscribe()) {
                registerPushToken()
            }
            // Re-reads the flag, so a registration that succeeded earlier in this call lets the
            // subscription proceed. A blank id skips the API call.
            if (datastore.isPushTokenRegistered && conversationId.isNotBlank()) {
                val conversationIsSubscribed = apiClient.subscribeToConversation(conversationId)
                if (!conversationIsSubscribed) {
                    Timber.w("Warning, could not be subscribed for push notifications")
                }
            }
        } catch (t: Exception) {
            Timber.e(
                t, "Error subscribing: ${t.message}. There will be no push notifications for this convo $conversationId"
            )
        }
    }

    suspend fun registerPushToken() {
        val pushToken = datastore.pushToken
        try {
            val registered = apiClient.registerPushToken(pushToken)
            if (!registered) {
                Timber.w("Push Token registration failed. Is your App ID registered with Help Scout?")
                // The flag stays unset, so shouldSubscribe will ask for registration again next
                // time.
                return
            }
            datastore.isPushTokenRegistered = true
        } catch (e: Throwable) {
            if (e is HttpException) {
                if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Timber.w("Push Token registration failed with Auth Error. Is the user Logged in to the Beacon")
                } else if (e.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    Timber.w("Push Token registration failed with Missing Error. Has a convo been created for this user? if not the user's record may not be saved.")
                } else {
                    Timber.e(e, "Http Error when registering the Push Token")
                }
            } else {
                Timber.e(e, "Error when registering the Push Token")
            }
            // Rethrown after logging. Inside subscribeToConversation this skips the subscription
            // step.
            throw e
        }
    }

    /**
     * True only with a stored email, a non-empty token and no recorded registration. It stays
     * false while the flag remains set.
     */
    fun shouldSubscribe() =
        datastore.hasEmail && (datastore.pushToken.isNotEmpty() && !datastore.isPushTokenRegistered)
}
