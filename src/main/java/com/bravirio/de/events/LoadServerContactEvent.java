package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class LoadServerContactEvent {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum LoadServerContactEventType {
        FINISH,
    }

    public final LoadServerContactEventType event;

    public LoadServerContactEvent(LoadServerContactEventType event) {
        this.event = event;
    }
}
