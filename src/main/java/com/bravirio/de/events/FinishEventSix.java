package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class FinishEventSix {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum FinishEventSixType {
        FINISH,
    }

    public final FinishEventSixType event;

    public FinishEventSix(FinishEventSixType event) {
        this.event = event;
    }
}
