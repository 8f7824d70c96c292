package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class LoadContactEvent {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum LoadContactEventType {
        FINISH,
    }

    public final LoadContactEventType event;

    public LoadContactEvent(LoadContactEventType event) {
        this.event = event;
    }
}
