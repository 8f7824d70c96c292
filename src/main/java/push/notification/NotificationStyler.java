/*
 * Contract for building notifications and, where an implementation supports it, adding dismiss and
 * reply actions or appending a message to a conversation already showing; appendToConversation
 * returns whether it appended.
 */
package push.notification;

import android.app.Notification;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public interface NotificationStyler {
    void addDismissAction(int i, NotificationCompat.Builder builder);

    void addReplyAction(Intent intent, NotificationCompat.Builder builder);

    boolean appendToConversation(Notification notification, int i, String str, String str2);

    NotificationCompat.Builder buildNotification(String title, String body, Intent onPressLaunchActivityIntent, String channelId);

    androidx.core.app.Person getPerson();
}
