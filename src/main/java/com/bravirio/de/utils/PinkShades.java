/*
 * A 14-entry map from shade key to pink color int. It is the first table in the random
 * pink-to-deep-orange list, and lookups fall back to -1.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Defines the shades of pink as integer color values, keyed by shade
 *
 */
final class PinkShades extends SparseIntArray {
    PinkShades() {
        super();
        append(50, 0xFFFCE4EC);
        append(100, 0xFFF8BBD0);
        append(200, 0xFFF48FB1);
        append(300, 0xFFF06292);
        append(400, 0xFFEC407A);
        append(500, 0xFFE91E63);
        append(600, 0xFFD81B60);
        append(700, 0xFFC2185B);
        append(800, 0xFFAD1457);
        append(900, 0xFF880E4F);
        append(1100, 0xFFFF80AB);
        append(1200, 0xFFFF4081);
        append(1400, 0xFFF50057);
        append(1700, 0xFFC51162);
    }
}
