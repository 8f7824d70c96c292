/*
 * Handles a push payload's data map, returning whether it was handled.
 */
package push.notification;

import java.util.Map;

public interface PushMessageHandler {
    boolean handlePushMessage(Map<String, String> map);
}
