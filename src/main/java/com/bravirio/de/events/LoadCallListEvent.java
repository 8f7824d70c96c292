package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class LoadCallListEvent {

    /**
     * FINISH is the only value, so the event class itself carries the signal.
     */
    public enum LoadCallListEventType {
        FINISH,
    }

    public final LoadCallListEventType event;

    public LoadCallListEvent(LoadCallListEventType event) {
        this.event = event;
    }
}
