/*
 * Handles GCM intents delivered through a WakefulBroadcastReceiver. onHandleIntent asks
 * GoogleCloudMessaging for the message type. Send errors and deleted-message notices are dropped,
 * while regular "gcm" messages wait in a loop and then post a notification built from the
 * "message" extra. The notification opens StartActivity with OPEN_NEWSFEEDS set, shows a red
 * light, and applyRingerPolicy adds vibration and sound according to the ringer mode. The wake
 * lock is released after the type handling.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bravirio.de.R;
import com.bravirio.de.StartActivity;
import com.bravirio.de.core.ExtraKey;
import com.bravirio.de.util.StringUtils;

public class GcmIntentService extends IntentService {
	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		// An empty extras bundle skips all handling and goes straight to releasing the wake lock.
		if (!extras.isEmpty()) {
			// Send errors and deleted messages are ignored.
			if ("send_error".equals(messageType)) {
				
			} else if ("deleted_messages".equals(messageType)) {

			} else if ("gcm".equals(messageType)) {
				// Five sleeps of 5000 ms, about 25 seconds in all, run on the IntentService worker
				// thread before the notification; an interrupt only cuts one sleep short.
				for (int i = 0; i < 5; i++) {
					Log.i("GCM Demo", "Working... " + (i + 1) + "/5 @ "
							+ SystemClock.elapsedRealtime());
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
				}
				Log.i("GCM Demo", "Completed work @ " + SystemClock.elapsedRealtime());

				showNotification(extras);

				Log.i("GCM Demo", "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);

	}

	private void showNotification(Bundle extras) {
		String message = extras.getString("message");

		// When the "message" extra is missing or empty, nothing is posted.
		if (StringUtils.isNotEmpty(message)) {
			notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(this, StartActivity.class);
			notificationIntent.putExtra(ExtraKey.OPEN_NEWSFEEDS.toString(), true);

			PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_stat_notify)
					.setContentTitle("bravirio")
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setContentText(message);
			builder.setContentIntent(pendingNotificationIntent);

			// With a fixed notification id, each new push replaces the one still shown instead of
			// adding another.
			notificationManager.notify(4324343,
					applyRingerPolicy(builder).build());
		}
	}

	private Builder applyRingerPolicy(Builder builder) {
		AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		
		// As a vibration pattern this means wait 300 ms, then vibrate for 300 ms.
		long[] pattern = new long[] { 300, 300 };
		// With defaults set to 0, no system default sound, vibration or light is used, so only
		// what is set below takes effect.
		int defaults = 0;

		builder.setDefaults(defaults);
		// Red LED in ARGB, on for 30000 ms and off for 1 ms per cycle.
		builder.setLights(0xFFFF0000, 30000, 1);

		if (audioManager != null) {
			// Silent mode adds nothing, vibrate mode adds the pattern, and normal mode adds the
			// pattern plus a sound from an app resource URI built from the package name. Any other
			// mode, or a null AudioManager, leaves only the light.
			switch (audioManager.getRingerMode()) {

			case AudioManager.RINGER_MODE_SILENT:
				// Do nothing.
				break;

			case AudioManager.RINGER_MODE_VIBRATE:
				builder.setVibrate(pattern);
				break;

			case AudioManager.RINGER_MODE_NORMAL:
				builder.setVibrate(pattern);
				Uri sound = Uri.parse("android.resource://" + getPackageName() + "/2131099649");
				builder.setSound(sound);

				break;
			}
		}
		
		return builder;
	}
}
