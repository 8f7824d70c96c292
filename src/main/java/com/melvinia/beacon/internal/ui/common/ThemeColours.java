/*
 * Derives the Beacon theme colours from the stored configuration. The constructor loads the two
 * toolbar text colours, picks a primary colour from the config (or the default resource), and
 * passes it to setPrimaryColor. That method recomputes the pressed and text colours from it, so
 * the three getters always reflect the last primary colour set.
 */
package com.melvinia.beacon.internal.ui.common;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.melvinia.beacon.BeaconDataStore;
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore;
import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.ui.extensions.StringExtensionsKt;
import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

public final class ThemeColours implements BeaconColours {

    private final int darkTextColor;
    private final int lightTextColor;
    private int textColor;
    private int primaryColor;
    private int pressedColor;

    public ThemeColours(Context context, BeaconDataStore datastore) {
        darkTextColor =
                ContextCompat.getColor(context, R.color.hs_beacon_toolbar_text_dark);
        lightTextColor =
                ContextCompat.getColor(context, R.color.hs_beacon_toolbar_text_light);

        // The datastore must be a SharedPreferencesBeaconStore because of this cast; an invalid
        // config falls back to the default colour resource.
        BeaconConfig configWithOverrides = ((SharedPreferencesBeaconStore) datastore).getConfigWithOverrides();
        int configColor;
        if (configWithOverrides.isValid()) {
            configColor = StringExtensionsKt.parseColor(configWithOverrides.getDisplay().getColor());
        } else {
            configColor = ContextCompat.getColor(context, R.color.hs_beacon_default_color_primary);
        }
        setPrimaryColor(configColor);
    }

    @Override
    public void setPrimaryColor(int configColor) {
        primaryColor = configColor;

        int red = Color.red(primaryColor);
        int green = Color.green(primaryColor);
        int blue = Color.blue(primaryColor);
        int alpha = Color.alpha(primaryColor);

        // Each RGB channel is lowered by 30 and clamped at 0, while alpha is kept. For 0xFF3366CC,
        // the channels 51, 102 and 204 become 21, 72 and 174; a channel of 20 would become 0.
        int darkenFactor = 30;
        int pressedRed = red - darkenFactor;
        int pressedGreen = green - darkenFactor;
        int pressedBlue = blue - darkenFactor;

        pressedColor = Color.argb(
                alpha,
                pressedRed < 0 ? 0 : pressedRed,
                pressedGreen < 0 ? 0 : pressedGreen,
                pressedBlue < 0 ? 0 : pressedBlue
        );

        boolean isLightColor = ViewExtensionsKt.isLuminanceMoreThanVisualThreshold(primaryColor);
        // A light primary gets the dark text colour and a dark primary gets the light one, so the
        // toolbar text stays readable.
        textColor = isLightColor ? darkTextColor : lightTextColor;
    }

    @Override
    public int getPressedColor() {
        return this.pressedColor;
    }

    @Override
    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public int getPrimaryColor() {
        return this.primaryColor;
    }
}
