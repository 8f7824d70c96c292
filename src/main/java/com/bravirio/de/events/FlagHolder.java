package com.bravirio.de.events;

/**
 * Holds a boolean flag.
 */
public class FlagHolder {

    /**
     * Immutable; set once in the constructor and read directly from the field.
     */
    public final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
