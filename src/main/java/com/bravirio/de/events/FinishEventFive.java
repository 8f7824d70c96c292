/*
 * Event object whose only payload is a FinishEventFiveType; that enum has the single value FINISH.
 */
package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class FinishEventFive {

    public enum FinishEventFiveType {
        FINISH,
    }

    public final FinishEventFiveType event;

    public FinishEventFive(FinishEventFiveType event) {
        this.event = event;
    }
}
