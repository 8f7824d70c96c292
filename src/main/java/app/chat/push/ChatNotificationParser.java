/*
 * Turns a push payload map into a typed BeaconNotification. It reads the "twi_action" entry and
 * hands the whole map to the matching notification's Companion.from factory. A missing action, or
 * any action other than the three chat ones, yields the shared UnsupportedNotification instance
 * rather than null, so callers can always branch on the result type.
 */
package app.chat.push;

import com.melvinia.beacon.internal.chat.model.ChatNotifications;
import com.melvinia.beacon.internal.ui.model.BeaconNotification;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatNotificationParser {

    @NotNull
    public final BeaconNotification parseNotification(@NotNull Map<String, String> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        String action = data.get("twi_action");
        if (action != null) {
            // The switch narrows on the action's hash code and each case confirms with equals. A
            // different string with the same hash therefore reaches break and ends at the
            // unsupported result, like an unknown action.
            switch (action.hashCode()) {
                case -1404909440:
                    if (action.equals("BEACON_CHAT_INACTIVITY")) {
                        return ChatNotifications.BeaconChatInactivityNotification.Companion.from(data);
                    }
                    break;
                case -1115135538:
                    if (action.equals("BEACON_CHAT_ENDED")) {
                        return ChatNotifications.BeaconChatEndedNotification.Companion.from(data);
                    }
                    break;
                case 1946001700:
                    if (action.equals("BEACON_CHAT_AGENT_REPLY")) {
                        return ChatNotifications.BeaconChatReplyNotification.Companion.from(data);
                    }
                    break;
            }
        }

        return ChatNotifications.UnsupportedNotification.INSTANCE;
        
    }
}
