/*
 * Conversation styling for notifications: adds a mark-as-read action that broadcasts to
 * MarkAsReadReceiver and a reply action that collects text through RemoteInput.
 * appendToConversation copies the active notification's messaging style, drops its first message
 * when it holds more than four, adds the new one and re-posts it under the same id through
 * AndroidNotifications, returning whether it did.
 */
package push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;

import com.melvinia.beacon.internal.common.push.receiver.MarkAsReadReceiver;
import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.extensions.StringExtensionsKt;
import com.melvinia.beacon.ui.R;

import java.util.List;

import kotlin.KotlinNullPointerException;

public final class MessagingNotificationStyler extends BaseNotificationBuilder {
    private final AndroidNotifications androidNotifications;

    @Override
    public void addDismissAction(int i, NotificationCompat.Builder builder) {
        Intent intent = new Intent(getContext(), MarkAsReadReceiver.class);
        // The notification id travels as an extra so the broadcast shows which notification was
        // acted on.
        intent.putExtra("android.intent.extra.NOTIFICATION_ID", i);
        // Using the id as request code gives each notification its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        PendingIntent broadcast = PendingIntent.getBroadcast(getContext(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(android.R.drawable.ic_notification_clear_all, getStringResolver().getMarkAsReadActionLabel(), broadcast);
        // The semantic action tells the system this button marks the conversation as read.
        actionBuilder.setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ);
        NotificationCompat.Action action = actionBuilder.build();
        builder.addAction(action);
    }

    @Override
    public void addReplyAction(Intent intent, NotificationCompat.Builder builder) {
        String replyActionLabel = getStringResolver().getReplyActionLabel();
        // The typed reply is returned in the broadcast's results under this key.
        RemoteInput.Builder remoteInputBuilder = new RemoteInput.Builder("com.melvinia.beacon.NOTIFICATION_KEY_REPLY");
        remoteInputBuilder.setLabel(replyActionLabel);
        RemoteInput remoteInput = remoteInputBuilder.build();
        // Request code 0 with FLAG_UPDATE_CURRENT means a later equal intent replaces the extras
        // of this PendingIntent.
        PendingIntent broadcast = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(R.drawable.hs_beacon_notif_action_reply, replyActionLabel, broadcast);
        actionBuilder.addRemoteInput(remoteInput);
        NotificationCompat.Action action = actionBuilder.build();
        builder.addAction(action);
    }

    public MessagingNotificationStyler(Context context, BeaconColours beaconColours, LocalizedStrings localizedStrings, AndroidNotifications androidNotifications) {
        super(context, beaconColours, localizedStrings);
        this.androidNotifications = androidNotifications;
    }

    @Override
    public boolean appendToConversation(Notification notification, int i, String str, String str2) {
        // Rebuilds the active conversation's style from its recent messages, then appends the new one
        NotificationCompat.MessagingStyle activeStyle = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);
        boolean appended = false;
        Notification.MessagingStyle style = null;
        // Without a messaging style on the active notification, style stays null and the method
        // returns false without posting anything.
        if (activeStyle != null) {
            Person person = getPerson();
            CharSequence name = person.getName();
            // A Person name of null throws KotlinNullPointerException.
            if (name != null) {
                Notification.MessagingStyle newStyle = new Notification.MessagingStyle(name);
                newStyle.setConversationTitle(activeStyle.getConversationTitle());
                List<NotificationCompat.MessagingStyle.Message> messages = activeStyle.getMessages();
                if (!messages.isEmpty()) {
                    // Only one message is dropped: five earlier messages become four, but six
                    // become five, and the new one is then added on top.
                    if (messages.size() > 4) {
                        messages.remove(0);
                    }
                    for (NotificationCompat.MessagingStyle.Message previousMessage : messages) {
                        // Messages are copied into the framework style with their text, timestamp
                        // and sender name.
                        newStyle.addMessage(new Notification.MessagingStyle.Message(previousMessage.getText(), previousMessage.getTimestamp(), previousMessage.getSender()));
                    }
                }
                style = newStyle;
            } else {
                throw new KotlinNullPointerException();
            }
        }
        if (style != null) {
            // recoverBuilder starts from the active notification, so its other settings carry
            // over.
            Notification.Builder recoverBuilder = Notification.Builder.recoverBuilder(getContext(), notification);
            style.addMessage(new Notification.MessagingStyle.Message(StringExtensionsKt.fromHtml(str), System.currentTimeMillis(), str2));
            recoverBuilder.setStyle(style);
            // Alerts only once, so re-posting an update does not sound or vibrate again.
            recoverBuilder.setOnlyAlertOnce(true);
            AndroidNotifications androidNotifications2 = this.androidNotifications;
            Notification build = recoverBuilder.build();
            // The same id replaces the notification in place; true is returned even when show
            // posts nothing because notifications are off.
            androidNotifications2.show(i, build);
            appended = true;
        }
        return appended;
    }
}
