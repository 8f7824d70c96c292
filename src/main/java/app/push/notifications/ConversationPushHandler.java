/*
 * Turns a push payload map into a reply notification and reports whether it was handled.
 * handlePushMessage parses the map and shows the notification. Any RuntimeException from either
 * step is caught and logged as a warning, and the method returns false instead of throwing.
 * isConversationPayload lets a caller test the map first.
 */
package app.push.notifications;

import app.notification.reply.ReplyNotificationDisplayer;

import com.melvinia.beacon.internal.ui.model.BeaconConversationReplyNotification;
import com.melvinia.beacon.internal.ui.model.BeaconNotification;

import java.util.Map;

import timber.log.Timber;

import push.notification.PushMessageHandler;

public final class ConversationPushHandler
        implements PushMessageHandler
{
  private final ReplyNotificationDisplayer displayer;

  public ConversationPushHandler(ReplyNotificationDisplayer displayer) {
    this.displayer = displayer;
  }

  @Override
  public boolean handlePushMessage(Map<String, String> data) {
    boolean bool;
    try
    {
      BeaconConversationReplyNotification notification = BeaconConversationReplyNotification.Companion.from(data);
      displayer.showReplyNotification(notification);
      bool = true;
    } catch (RuntimeException localRuntimeException) {
      // Only the exception message goes into the log, not the stack trace.
      Timber.w("Cannot process push payload. " + localRuntimeException.getMessage());
      bool = false;
    }
    return bool;
  }

  public boolean isConversationPayload(Map<String, String> data)
  {
    return BeaconNotification.Companion.isConversation(data);
  }
}
