package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class LoadCreditEvent {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum LoadCreditEventType {
        FINISH,
    }

    public final LoadCreditEventType event;

    public LoadCreditEvent(LoadCreditEventType event) {
        this.event = event;
    }
}
