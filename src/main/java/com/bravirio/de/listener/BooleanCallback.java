/*
 * Declares a callback that receives a boolean on or off state.
 */
package com.bravirio.de.listener;

public interface BooleanCallback {
    void onToggled(boolean isOn);
}
