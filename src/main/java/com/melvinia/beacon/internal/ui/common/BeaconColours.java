package com.melvinia.beacon.internal.ui.common;

/**
 * Colour scheme type; callers cast it to ThemeColours to read colours.
 */
public interface BeaconColours {
}
