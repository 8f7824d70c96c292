package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Helper class for creating a color shade table of blue grays.
 */
final class ColorShadeTable8 extends SparseIntArray
{
	/* ***********************************************************************
	 * ColorShadeTable8
	 * ***********************************************************************/
	ColorShadeTable8()
	{
		// Ten ascending keys, 50 to 900, the same set as ShadeKeyList. Each value is an opaque
		// ARGB color.
		append(50, 0xffeceff1);
		append(100, 0xffcfd8dc);
		append(200, 0xffb0bec5);
		append(300, 0xff90a4ae);
		append(400, 0xff78909c);
		append(500, 0xff607d8b);
		append(600, 0xff546e7a);
		append(700, 0xff455a64);
		append(800, 0xff37474f);
		append(900, 0xff263238);
	}
}
