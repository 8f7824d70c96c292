/*
 * Plain notification styling: the base builder is used unchanged, no dismiss or reply action is
 * ever added, and appendToConversation never touches the active notification.
 */
package push.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

public final class PassiveNotificationStyler extends BaseNotificationBuilder {
    public PassiveNotificationStyler(Context context, BeaconColours beaconColours, LocalizedStrings localizedStrings) {
        super(context, beaconColours, localizedStrings);
    }

    @Override
    public boolean appendToConversation(Notification notification, int i, String str, String str2) {
        // Always false, so nothing is appended to a conversation already showing.
        return false;
    }

    @Override
    public void addDismissAction(int i, NotificationCompat.Builder builder) {
    }

    @Override
    public void addReplyAction(Intent intent, NotificationCompat.Builder builder) {
    }
}
