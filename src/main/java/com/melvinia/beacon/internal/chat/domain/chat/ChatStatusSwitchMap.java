/*
 * Table sized to the number of EndReason constants, filled once when the class loads.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import com.melvinia.beacon.internal.chat.common.ChatStateManager;

// ordinal lookup table used by switch statements over the chat end reason
public final class ChatStatusSwitchMap {
    /**
     * Entries not set below stay 0, so any reason other than STALE_UNASSIGNED (1) and
     * USER_END_CHAT_UNASSIGNED (2) matches neither case in a switch over this table.
     */
    public static final int[] $SwitchMap$com$melvinia$beacon$internal$chat$common$ChatSession$EndReason = new int[ChatStateManager.EndReason.values().length];

    static {
        $SwitchMap$com$melvinia$beacon$internal$chat$common$ChatSession$EndReason[ChatStateManager.EndReason.STALE_UNASSIGNED.ordinal()] = 1;
        $SwitchMap$com$melvinia$beacon$internal$chat$common$ChatSession$EndReason[ChatStateManager.EndReason.USER_END_CHAT_UNASSIGNED.ordinal()] = 2;
    }
}
