/*
 * Fills a shade-key-to-color lookup with just the ten keys 50 to 900, so a lookup with 1100 or any
 * higher key finds nothing.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Helper class for creating a color shade table of browns.
 */
final class ColorShadeTable7 extends SparseIntArray
{
	/* ***********************************************************************
	 * ColorShadeTable7
	 * ***********************************************************************/
	ColorShadeTable7()
	{
		// With no keys above 900, get(1100) here returns the default 0, unlike in the fourteen-key
		// tables.
		append(50, 0xffefebe9);
		append(100, 0xffd7ccc8);
		append(200, 0xffbcaaa4);
		append(300, 0xffa1887f);
		append(400, 0xff8d6e63);
		append(500, 0xff795548);
		append(600, 0xff6d4c41);
		append(700, 0xff5d4037);
		append(800, 0xff4e342e);
		append(900, 0xff3e2723);
	}
}
