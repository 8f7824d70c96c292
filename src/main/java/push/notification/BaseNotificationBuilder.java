/*
 * Shared base for notification stylers: it builds the common NotificationCompat.Builder and the
 * Person for the user, and leaves the actions and conversation handling of NotificationStyler to
 * subclasses. The Person is made once in the constructor from the localized default user name, so
 * a later change of that string is not picked up by an existing instance.
 */
package push.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.common.ThemeColours;
import com.melvinia.beacon.internal.ui.extensions.StringExtensionsKt;
import com.melvinia.beacon.ui.R;

public abstract class BaseNotificationBuilder implements NotificationStyler {
    private final BeaconColours beaconColours;
    private final Context context;
    private final Person person;
    private final LocalizedStrings stringResolver;

    public BaseNotificationBuilder(Context context, BeaconColours beaconColours, LocalizedStrings localizedStrings) {
        this.context = context;
        this.beaconColours = beaconColours;
        this.stringResolver = localizedStrings;
        Person.Builder personBuilder = new Person.Builder();
        personBuilder.setName(this.stringResolver.getDefaultUsersName());
        Person builtPerson = personBuilder.build();
        this.person = builtPerson;
    }

    public final Context getContext() {
        return this.context;
    }

    public Person getPerson() {
        return this.person;
    }

    public final LocalizedStrings getStringResolver() {
        return this.stringResolver;
    }

    public NotificationCompat.Builder buildNotification(String title, String body, Intent onPressLaunchActivityIntent, String channelId) {
        // Request code 0 with FLAG_ONE_SHOT: the tap intent can be sent only once, after which the
        // PendingIntent no longer fires.
        PendingIntent activity = PendingIntent.getActivity(this.context, 0, onPressLaunchActivityIntent, PendingIntent.FLAG_ONE_SHOT);
        // The sound is the device's default notification sound.
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Throws ClassCastException unless beaconColours is a ThemeColours.
        int primaryColor = ((ThemeColours) this.beaconColours).getPrimaryColor();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, channelId);
        notificationBuilder.setColor(primaryColor);
        notificationBuilder.setSmallIcon(R.drawable.hs_beacon_ic_notification);
        // Title and body are both rendered from HTML, each through its own helper.
        notificationBuilder.setContentTitle(StringExtensionsKt.fromHtmlCompact(title));
        notificationBuilder.setContentText(StringExtensionsKt.fromHtml(body));
        // Auto-cancel removes the notification when the user taps it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultUri);
        notificationBuilder.setContentIntent(activity);
        return notificationBuilder;
    }
}
