/*
 * Declares a no-argument callback for reacting to a single action.
 */
package com.bravirio.de.listener;

public interface ActionCallback {
    void onAction();
}
