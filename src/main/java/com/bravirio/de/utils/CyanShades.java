/*
 * A 14-entry map from shade key to cyan color int. Keys are appended in ascending order, and
 * ColorPalettes returns -1 for a key that is not stored.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Defines the shades of cyan as integer color values, keyed by shade
 *
 */
final class CyanShades extends SparseIntArray {
    CyanShades() {
        super();
        append(50, 0xFFE0F7FA);
        append(100, 0xFFB2EBF2);
        append(200, 0xFF80DEEA);
        append(300, 0xFF4DD0E1);
        append(400, 0xFF26C6DA);
        append(500, 0xFF00BCD4);
        append(600, 0xFF00ACC1);
        append(700, 0xFF0097A7);
        append(800, 0xFF00838F);
        append(900, 0xFF006064);
        append(1100, 0xFF84FFFF);
        append(1200, 0xFF18FFFF);
        append(1400, 0xFF00E5FF);
        append(1700, 0xFF00B8D4);
    }
}
