/*
 * Declares a callback with a single no-argument onUpdate method.
 */
package com.bravirio.de.listener;

public interface UpdateListener {

    void onUpdate();
}
