package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class FinishEventOne {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum FinishEventOneType {
        FINISH,
    }

    public final FinishEventOneType event;

    public FinishEventOne(FinishEventOneType event) {
        this.event = event;
    }
}
