package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class FinishEventTwo {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum FinishEventTwoType {
        FINISH,
    }

    public final FinishEventTwoType event;

    public FinishEventTwo(FinishEventTwoType event) {
        this.event = event;
    }
}
