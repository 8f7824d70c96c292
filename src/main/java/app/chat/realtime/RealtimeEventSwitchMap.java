/*
 * Assigns case numbers 1 to 9 to nine EventType constants and 1 to EventAction.AGENT_DISCONNECTED.
 * The numbers are stored by ordinal in two public int arrays, filled once when the class
 * initialises.
 */
package app.chat.realtime;

import com.melvinia.beacon.internal.chat.model.EventAction;
import com.melvinia.beacon.internal.chat.model.EventType;

// Ordinal lookup tables for switches over EventType and EventAction.
public final class RealtimeEventSwitchMap {
    /**
     * Sized from values().length, so each constant has a slot. For example, MESSAGE_ADDED's
     * ordinal indexes a slot holding 1 and USER_STOPPED_TYPING's holds 9; any constant not listed
     * keeps 0 and matches no numbered case.
     */
    public static final int[] $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType = new int[EventType.values().length];
    public static final int[] $SwitchMap$com$melvinia$beacon$internal$chat$model$EventAction;

    static {
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.MESSAGE_ADDED.ordinal()] = 1;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.MESSAGE_UPDATED.ordinal()] = 2;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.AGENT_JOINED.ordinal()] = 3;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.CHAT_ENDED.ordinal()] = 4;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.CHAT_ENDED_INACTIVE.ordinal()] = 5;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.EVENT_ADDED.ordinal()] = 6;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.CUSTOMER_INACTIVE.ordinal()] = 7;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.USER_TYPING.ordinal()] = 8;
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventType[EventType.USER_STOPPED_TYPING.ordinal()] = 9;
        // The action table is built in the static block after the type table, and
        // AGENT_DISCONNECTED is the only constant given a case number.
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventAction = new int[EventAction.values().length];
        $SwitchMap$com$melvinia$beacon$internal$chat$model$EventAction[EventAction.AGENT_DISCONNECTED.ordinal()] = 1;
    }
}
