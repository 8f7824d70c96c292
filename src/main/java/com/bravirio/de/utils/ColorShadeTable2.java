/*
 * Builds a fixed map from shade key to color int when it is constructed, using the same fourteen
 * keys, in the same ascending order, as the other full tables.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Helper class for creating a color shade table of greens.
 */
final class ColorShadeTable2 extends SparseIntArray
{
	/* ***********************************************************************
	 * ColorShadeTable2
	 * ***********************************************************************/
	ColorShadeTable2()
	{
		// SparseIntArray.get returns 0 for a missing key, so any key outside this set, such as
		// 150, reads back as 0 and not as a nearby shade.
		append(50,  0xffd0f8ce);
		append(100, 0xffa3e9a4);
		append(200, 0xff72d572);
		append(300, 0xff42bd41);
		append(400, 0xff2baf2b);
		append(500, 0xff259b24);
		append(600, 0xff0a8f08);
		append(700, 0xff0a7e07);
		append(800, 0xff056f00);
		append(900, 0xff0d5302);
		append(1100, 0xffa2f78d);
		append(1200, 0xff5af158);
		append(1400, 0xff14e715);
		append(1700, 0xff12c700);
	}
}
