/*
 * Receives Firebase Cloud Messaging pushes and new push tokens for the app. onMessageReceived
 * drops uninstall-tracking messages and pushes without data, and hands Beacon pushes to
 * PushProcessor. For other pushes it stores any deeplink in PendingDeepLink.url, then either saves
 * an in_app message as JSON in default preferences or shows a system notification that opens
 * StartActivity. onNewToken passes each refreshed token to app preferences, the Mixpanel people
 * profile, AppsFlyer uninstall tracking and Beacon.
 */
package com.bravirio.de.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLibCore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bravirio.de.R;
import com.bravirio.de.StartActivity;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.PreferenceKeys;
import com.bravirio.de.gui.PendingDeepLink;
import com.bravirio.de.utils.AnalyticsTracker;
import com.melvinia.beacon.Beacon;
import com.melvinia.beacon.internal.ui.model.BeaconNotification;
import com.melvinia.beacon.ui.PushProcessor;

import app.chat.inject.AppHelpers.Helpers;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();
    /**
     * Fetched from the system service each time a system notification is built, then used for
     * channel setup and notify.
     */
    private NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with the af-uinstall-tracking key are dropped before any other handling, so
        // they never produce a notification or a stored message.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            return;
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            // Beacon pushes are handled entirely by PushProcessor and return early, so they never
            // reach the deeplink or notification handling.
            if (BeaconNotification.Companion.isBeaconNotification(data)) {
                new PushProcessor().process(this, data);
                return;
            }
            String deeplinkType = data.get("type");
            // This if is a separate statement from the in_app check that follows, so a deeplink is
            // stored for in-app and system-notification pushes alike, and each later push with a
            // deeplink overwrites it.
            if (Helpers.isNonBlankText((String) data.get("deeplink"))) {
                PendingDeepLink.url = (String) data.get("deeplink");
            } if (Helpers.isNonBlankText(deeplinkType) && deeplinkType.equalsIgnoreCase("in_app")) { //deeplinkType == "in_app"
                // Title and body come from the notification part, and the button settings and
                // deeplink come from the data map. If the push has no notification part,
                // getNotification returns null, the exception is caught and printed, and nothing
                // is stored.
                try {
                    JSONObject data_message = new JSONObject();
                    data_message.put("body", remoteMessage.getNotification().getBody());
                    data_message.put("title", remoteMessage.getNotification().getTitle());
                    data_message.put("cancelButtonEnabled",  data.get("cancel_button_enabled"));
                    data_message.put("okButtonText", data.get("ok_button_text"));
                    data_message.put("cancelButtonText", data.get("cancel_button_text"));
                    data_message.put("deeplink", data.get("deeplink"));
                    //save the in app message to preferences:
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
                    // Only one in-app message is kept: each save replaces the previous value under
                    // firebaseInAppMessageKey, and apply writes it asynchronously.
                    sharedPreferences.edit().putString(PreferenceKeys.firebaseInAppMessageKey, data_message.toString()).apply();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Text and title are read from the mp_message and mp_title extras of the message's
                // intent form, and a blank title falls back to bravirio.
                String message = remoteMessage.toIntent().getStringExtra("mp_message");
                String title = remoteMessage.toIntent().getStringExtra("mp_title");
                if (Helpers.isBlankText(title)) {
                    title = "bravirio";
                }

                Intent intent = new Intent(this, StartActivity.class);
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // FLAG_ONE_SHOT lets this pending intent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                final String CHANNEL_ID = "bravirio_notification_channel";
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setSmallIcon(R.drawable.logo_simple) // notification icon
                                .setContentTitle(title) // title for notification
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))// message for notification
                                .setContentText(message)
                                .setAutoCancel(true) // clear notification after click
                                .setContentIntent(pendingIntent)
                                .setPriority((2));
                // From Android O a notification needs a registered channel with this id before
                // notify; creating it again with the same id does not add a second channel, and
                // older versions ignore the channel id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "Info";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    // Register the channel with the system.
                    notificationManager.createNotificationChannel(mChannel);
                }

                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The first value is the wait before vibrating and the second is the vibration
                // length, both 300 ms.
                long[] vibrate = new long[]{300, 300};
                // Clearing the defaults turns off the system's default sound, vibration and
                // lights, so only the values set below apply.
                mBuilder.setDefaults(0);
                // The light is on for 30000 ms and off for 1 ms in each cycle.
                mBuilder.setLights(-65536, 30000, 1);

                if (audio != null) {
                    // Normal mode gets the bundled bell sound and vibration, vibrate mode gets
                    // vibration only and silent mode gets neither. Any other mode, or a null
                    // AudioManager, leaves the notification with no sound or vibration.
                    switch (audio.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            mBuilder.setSound(Uri.parse("android.resource://"
                                    + getPackageName() + "/" + R.raw.bravirio_bell));
                            mBuilder.setVibrate(vibrate);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            mBuilder.setVibrate(vibrate);
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            break;
                    }
                }

                // A fixed notification id means each new push replaces the previous notification
                // instead of stacking.
                notificationManager.notify(4324343, mBuilder.build());
            }
        }
    }

    /**
     * The token is handed to each consumer in turn; if one of these calls throws, the ones after
     * it are not reached.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        AppPreferences.saveFirebasePushToken(this.getApplicationContext(), refreshedToken);
        AnalyticsTracker.getInstance(this.getApplicationContext()).getMixpanel().getPeople().setPushRegistrationId(refreshedToken);
        AppsFlyerLibCore.instance.updateServerUninstallToken(this.getApplicationContext(), refreshedToken);
        Beacon.setPushToken(refreshedToken);
    }
}
