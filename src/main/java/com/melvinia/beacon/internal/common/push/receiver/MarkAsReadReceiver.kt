/*
 * Cancels a posted notification when a broadcast arrives carrying its id, so a mark-as-read action
 * can dismiss it.
 */
package com.melvinia.beacon.internal.common.push.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

class MarkAsReadReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        // A missing extra yields 0, which the check below treats as invalid, along with any
        // negative id.
        val notificationId = intent.getIntExtra(Notification.EXTRA_NOTIFICATION_ID, 0)
        if (notificationId > 0) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
        } else {
            Timber.d("notificationId invalid $notificationId")
        }
    }
}
