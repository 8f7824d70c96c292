/*
 * Fills a lookup from shade key to color int when constructed, holding ten base keys from 50 to
 * 900 plus four higher keys, 1100 to 1700.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Helper class for creating a color shade table of limes.
 */
final class ColorShadeTable3 extends SparseIntArray
{
	/* ***********************************************************************
	 * ColorShadeTable3
	 * ***********************************************************************/
	ColorShadeTable3()
	{
		// Appending keeps the keys sorted, which the binary search behind SparseIntArray.get
		// depends on; an out-of-order key falls back to a sorted insert.
		append(50,  0xfff9fbe7);
		append(100, 0xfff0f4c3);
		append(200, 0xffe6ee9c);
		append(300, 0xffdce775);
		append(400, 0xffd4e157);
		append(500, 0xffcddc39);
		append(600, 0xffc0ca33);
		append(700, 0xffafb42b);
		append(800, 0xff9e9d24);
		append(900, 0xff827717);
		append(1100, 0xfff4ff81);
		append(1200, 0xffeeff41);
		append(1400, 0xffc6ff00);
		append(1700, 0xffaeea00);
	}
}
