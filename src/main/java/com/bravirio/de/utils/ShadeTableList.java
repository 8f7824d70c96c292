package com.bravirio.de.utils;

import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * Internal helper class to generate a new {@link ArrayList} of the color shade tables
 * from pink to deep orange
 *
 */
final class ShadeTableList extends ArrayList<SparseIntArray> {
    /**
     * Thirteen palettes in ColorName order from PINK to DEEP_ORANGE. BROWN and BLUE_GREY are not
     * added, so positions match enum ordinals only up to 12.
     */
    ShadeTableList() {
        add(ColorPalettes.pinkShades);
        add(ColorPalettes.purpleShades);
        add(ColorPalettes.deepPurpleShades);
        add(ColorPalettes.indigoShades);
        add(ColorPalettes.blueShades);
        add(ColorPalettes.lightBlueShades);
        add(ColorPalettes.cyanShades);
        add(ColorPalettes.tealShades);
        add(ColorPalettes.greenShades);
        add(ColorPalettes.limeShades);
        add(ColorPalettes.amberShades);
        add(ColorPalettes.orangeShades);
        add(ColorPalettes.deepOrangeShades);
    }
}
