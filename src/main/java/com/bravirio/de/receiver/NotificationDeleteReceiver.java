/*
 * Passes each received broadcast, together with its intent, to
 * AnalyticsTracker.trackPushNotification and does nothing else.
 */
package com.bravirio.de.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravirio.de.utils.analytics.AnalyticsTracker;

public class NotificationDeleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AnalyticsTracker.trackPushNotification(context, intent);
	}
}
