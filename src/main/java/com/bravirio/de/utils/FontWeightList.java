/*
 * Holds the four integers 100, 200, 400 and 700, in that order.
 */
package com.bravirio.de.utils;

import java.util.ArrayList;

final class FontWeightList extends ArrayList<Integer> {
    FontWeightList() {
        add(100);
        add(200);
        add(400);
        add(700);
    }
}
