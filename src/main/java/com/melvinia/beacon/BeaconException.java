package com.melvinia.beacon;

/**
 * Thrown when the Beacon SDK is used the wrong way: not initialised, no Beacon id, or a screen
 * selector that cannot open its screen.
 */
public class BeaconException extends RuntimeException {

    public BeaconException(String message) {
        super(message);
    }
}
