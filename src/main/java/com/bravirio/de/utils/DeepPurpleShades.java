/*
 * A 14-entry map from shade key to deep purple color int. ColorPalettes looks it up with get(key,
 * -1), and it also appears in the random pink-to-deep-orange list.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Defines the shades of deep purple as integer color values, keyed by shade
 *
 */
final class DeepPurpleShades extends SparseIntArray {
    DeepPurpleShades() {
        super();
        append(50, 0xFFEDE7F6);
        append(100, 0xFFD1C4E9);
        append(200, 0xFFB39DDB);
        append(300, 0xFF9575CD);
        append(400, 0xFF7E57C2);
        append(500, 0xFF673AB7);
        append(600, 0xFF5E35B1);
        append(700, 0xFF512DA8);
        append(800, 0xFF4527A0);
        append(900, 0xFF311B92);
        append(1100, 0xFFB388FF);
        append(1200, 0xFF7C4DFF);
        append(1400, 0xFF651FFF);
        append(1700, 0xFF6200EA);
    }
}
