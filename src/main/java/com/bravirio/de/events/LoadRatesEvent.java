package com.bravirio.de.events;

/**
 * Signals a finished state.
 */
public class LoadRatesEvent {

    /**
     * LOAD_RATES is the only value, so the event class itself carries the signal.
     */
    public enum LoadRatesEventType {
        LOAD_RATES,
    }

    public final LoadRatesEventType event;

    public LoadRatesEvent(LoadRatesEventType event) {
        this.event = event;
    }
}
