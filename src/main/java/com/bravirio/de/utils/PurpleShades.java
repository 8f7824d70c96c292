/*
 * A 14-entry map from shade key to purple color int. Keys are appended in ascending order, and
 * ColorPalettes returns -1 for a key that is not stored.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Defines the shades of purple as integer color values, keyed by shade
 */
final class PurpleShades extends SparseIntArray {
    PurpleShades() {
        super();
        append(50, 0xFFF3E5F5);
        append(100, 0xFFE1BEE7);
        append(200, 0xFFCE93D8);
        append(300, 0xFFBA68C8);
        append(400, 0xFFAB47BC);
        append(500, 0xFF9C27B0);
        append(600, 0xFF8E24AA);
        append(700, 0xFF7B1FA2);
        append(800, 0xFF6A1B9A);
        append(900, 0xFF4A148C);
        append(1100, 0xFFEA80FC);
        append(1200, 0xFFE040FB);
        append(1400, 0xFFD500F9);
        append(1700, 0xFFAA00FF);
    }
}
