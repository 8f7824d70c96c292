package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class FinishEventSeven {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum FinishEventSevenType {
        FINISH,
    }

    public final FinishEventSevenType event;

    public FinishEventSeven(FinishEventSevenType event) {
        this.event = event;
    }
}
