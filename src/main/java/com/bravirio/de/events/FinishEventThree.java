package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class FinishEventThree {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum FinishEventThreeType {
        FINISH,
    }

    public final FinishEventThreeType event;

    public FinishEventThree(FinishEventThreeType event) {
        this.event = event;
    }
}
