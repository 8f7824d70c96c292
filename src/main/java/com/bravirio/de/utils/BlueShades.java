/*
 * A 14-entry map from shade key to blue color int, keyed 50 to 1700. ColorPalettes reads it with
 * get(key, -1), so an absent key gives -1.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Defines the shades of blue as integer color values, keyed by shade
 *
 */
final class BlueShades extends SparseIntArray {
    BlueShades() {
        super();
        append(50, 0xFFE7E9FD);
        append(100, 0xFFD0D9FF);
        append(200, 0xFFAFBFFF);
        append(300, 0xFF91A7FF);
        append(400, 0xFF738FFE);
        append(500, 0xFF5677FC);
        append(600, 0xFF4E6CEF);
        append(700, 0xFF455EDE);
        append(800, 0xFF3B50CE);
        append(900, 0xFF2A36B1);
        append(1100, 0xFFA6BAFF);
        append(1200, 0xFF6889FF);
        append(1400, 0xFF4D73FF);
        append(1700, 0xFF4D69FF);
    }
}
