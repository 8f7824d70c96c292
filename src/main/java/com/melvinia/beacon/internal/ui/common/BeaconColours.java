package com.melvinia.beacon.internal.ui.common;

/**
 * Colour scheme type: the primary colour and the pressed and text colours derived from it.
 */
public interface BeaconColours {
    int getPrimaryColor();

    int getPressedColor();

    int getTextColor();

    void setPrimaryColor(int primaryColor);
}
