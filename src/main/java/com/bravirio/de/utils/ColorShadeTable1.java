/*
 * Fills a fixed lookup from shade key to color int in the constructor, with fourteen keys: 50 to
 * 900 in steps of 100 (starting at 50), then 1100, 1200, 1400 and 1700.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Helper class for creating a color shade table of teals.
 */
final class ColorShadeTable1 extends SparseIntArray
{
	/* ***********************************************************************
	 * ColorShadeTable1
	 * ***********************************************************************/
	ColorShadeTable1()
	{
		// Keys are added in ascending order, so each SparseIntArray.append call simply lands at
		// the end and never needs to fall back to a sorted insert.
		append(50,  0xffe0f2f1);
		append(100, 0xffb2dfdb);
		append(200, 0xff80cbc4);
		append(300, 0xff4db6ac);
		append(400, 0xff26a69a);
		append(500, 0xff009688);
		append(600, 0xff00897b);
		append(700, 0xff00796b);
		append(800, 0xff00695c);
		append(900, 0xff004d40);
		// ShadeKeyList stops at 900, so looping over that list never reaches these four higher
		// entries; only a direct get with these keys finds them.
		append(1100, 0xffa7ffeb);
		append(1200, 0xff64ffda);
		append(1400, 0xff1de9b6);
		append(1700, 0xff00bfa5);
	}
}
