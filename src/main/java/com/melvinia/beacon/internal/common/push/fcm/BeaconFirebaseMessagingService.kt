/*
 * Receives Firebase pushes and token refreshes. Every incoming message first triggers
 * Beacon.checkInitialized(). Only payloads recognised as Beacon notifications go on to the
 * PushProcessor. Refreshed tokens are handed straight to Beacon.setPushToken.
 */
package com.melvinia.beacon.internal.common.push.fcm

import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.ui.model.BeaconNotification
import com.melvinia.beacon.ui.PushProcessor
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

internal class BeaconFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Assigned in onCreate, so onMessageReceived depends on onCreate having run first.
     */
    lateinit var processor: PushProcessor

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val fcmPayload = remoteMessage.data
        Beacon.checkInitialized()
        Timber.d("Push Payload: ${remoteMessage.data}")
        if (BeaconNotification.isBeaconNotification(fcmPayload)) {
            processor.process(applicationContext, fcmPayload)
        }
    }

    override fun onCreate() {
        super.onCreate()
        processor = PushProcessor()
    }

    override fun onNewToken(refreshedToken: String) {
        Beacon.setPushToken(refreshedToken)
    }
}
