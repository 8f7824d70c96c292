/*
 * Declares a callback that receives a single String value.
 */
package com.bravirio.de.listener;

public interface StringCallback {
    void onValue(String value);
}
