/*
 * A 14-entry map from shade key to indigo color int. Keys are appended in ascending order, and
 * ColorPalettes returns -1 for a key that is not stored.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Defines the shades of indigo as integer color values, keyed by shade
 *
 */
final class IndigoShades extends SparseIntArray {
    IndigoShades() {
        super();
        append(50, 0xFFE8EAF6);
        append(100, 0xFFC5CAE9);
        append(200, 0xFF9FA8DA);
        append(300, 0xFF7986CB);
        append(400, 0xFF5C6BC0);
        append(500, 0xFF3F51B5);
        append(600, 0xFF3949AB);
        append(700, 0xFF303F9F);
        append(800, 0xFF283593);
        append(900, 0xFF1A237E);
        append(1100, 0xFF8C9EFF);
        append(1200, 0xFF536DFE);
        append(1400, 0xFF3D5AFE);
        append(1700, 0xFF304FFE);
    }
}
