/*
 * Maps each ChatEventStatus ordinal to a switch case number: toUpload is 1, failed is 2, and every
 * other status stays 0, the array's default.
 */
package app.chat.data;

import com.melvinia.beacon.internal.chat.model.ChatEventStatus;

public final class ChatEventStatusWhenMappings {
    public static final int[] $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventStatus = new int[ChatEventStatus.values().length];

    static {
        $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventStatus[ChatEventStatus.toUpload.ordinal()] = 1;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventStatus[ChatEventStatus.failed.ordinal()] = 2;
    }
}
