/*
 * Builds and posts a system notification for a conversation reply. showReplyNotification parses
 * the conversation id into an int and builds the base notification, whose tap intent opens the
 * conversation activity. It then adds a reply action aimed at
 * ConversationNotificationReplyReceiver and a dismiss action, and shows the result. The same int
 * serves as the posted notification id, the dismiss action's id and the reply intent's
 * notification extra.
 */
package app.notification.reply;

import push.notification.BaseNotificationBuilder;
import push.notification.NotificationStyler;
import push.notification.AndroidNotifications;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.domain.conversation.BeaconConversationActivity;
import com.melvinia.beacon.internal.ui.model.BeaconConversationReplyNotification;
import com.melvinia.beacon.internal.ui.push.receiver.ConversationNotificationReplyReceiver;

public final class ReplyNotificationDisplayer
{
  private final Context context;
  private final NotificationStyler notificationHelper;
  private final LocalizedStrings stringResolver;
  private final AndroidNotifications androidNotifications;

  public final void showReplyNotification(BeaconConversationReplyNotification notification)
  {
    // Integer.parseInt throws NumberFormatException for a non-numeric id such as "12a" or one
    // beyond int range, before anything is built. That exception is a RuntimeException, so
    // ConversationPushHandler catches it.
    int notificationId = Integer.parseInt(notification.getConversationId());
    String channelId = stringResolver.getNotificationChannelId();
    Intent intent = BeaconConversationActivity.Companion.createIntentFromNotification(context, notification);
    // The cast requires the NotificationStyler passed to the constructor to also be a
    // BaseNotificationBuilder; otherwise a ClassCastException is thrown.
    NotificationCompat.Builder builder = ((BaseNotificationBuilder) this.notificationHelper).buildNotification(notification.getTitle(), notification.getBody(), intent, channelId);

    String conversationId = notification.getConversationId();
    Intent replyIntent = new Intent(context, ConversationNotificationReplyReceiver.class);
    replyIntent.setAction("com.melvinia.beacon.ACTION_REPLY");
    // The reply intent carries both the conversation id string and its parsed int under separate
    // keys.
    replyIntent.putExtra("com.melvinia.beacon.EXTRA_CONVERSATION_ID", conversationId);
    replyIntent.putExtra("android.intent.extra.NOTIFICATION_ID", notificationId);
    this.notificationHelper.addReplyAction(replyIntent, builder);

    this.notificationHelper.addDismissAction(notificationId, builder);
    AndroidNotifications localAndroidNotifications = androidNotifications;
    // build runs only after both actions are added, so the posted notification includes them.
    Notification localNotification = builder.build();
    localAndroidNotifications.show(notificationId, localNotification);
  }

  public ReplyNotificationDisplayer(Context context, NotificationStyler notificationHelper, LocalizedStrings stringResolver, AndroidNotifications androidNotifications)
  {
    this.context = context;
    this.notificationHelper = notificationHelper;
    this.stringResolver = stringResolver;
    this.androidNotifications = androidNotifications;
  }
}
