/*
 * Event object whose only payload is a FinishEventFourType; that enum has the single value FINISH.
 */
package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class FinishEventFour {

    public enum FinishEventFourType {
        FINISH,
    }

    public final FinishEventFourType event;

    public FinishEventFour(FinishEventFourType event) {
        this.event = event;
    }
}
