/*
 * Event that wraps one Lifecycle value, chosen from seven constants including CREATE, RESUME,
 * USER_LEAVE_HINT and DESTROY.
 */
package com.bravirio.de.events;

/**
 * Carries the current activity life cycle state.
 */
public class LifecycleEvent {

    public enum Lifecycle {
        CREATE,
        START,
        RESUME,
        PAUSE,
        STOP,
        USER_LEAVE_HINT,
        DESTROY,
    }

    public final Lifecycle mLifecycle;

    public LifecycleEvent(Lifecycle lifecycle) {
        this.mLifecycle = lifecycle;
    }
}
