/*
 * A 14-entry map from shade key to light blue color int, keyed 50 to 1700. ColorPalettes reads it
 * with get(key, -1), so an absent key gives -1.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Defines the shades of light blue as integer color values, keyed by shade
 *
 */
final class LightBlueShades extends SparseIntArray {
    LightBlueShades() {
        super();
        append(50, 0xFFE1F5FE);
        append(100, 0xFFB3E5FC);
        append(200, 0xFF81D4FA);
        append(300, 0xFF4FC3F7);
        append(400, 0xFF29B6F6);
        append(500, 0xFF03A9F4);
        append(600, 0xFF039BE5);
        append(700, 0xFF0288D1);
        append(800, 0xFF0277BD);
        append(900, 0xFF01579B);
        append(1100, 0xFF80D8FF);
        append(1200, 0xFF40C4FF);
        append(1400, 0xFF00B0FF);
        append(1700, 0xFF0091EA);
    }
}
