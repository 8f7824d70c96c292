/*
 * Fills a lookup from shade key to color int in its constructor, with fourteen ascending keys,
 * from 50 up to 1700.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Helper class for creating a color shade table of oranges.
 */
final class ColorShadeTable5 extends SparseIntArray
{
	/* ***********************************************************************
	 * ColorShadeTable5
	 * ***********************************************************************/
	ColorShadeTable5()
	{
		// An entry is found only by its exact key; for example, get(450) finds nothing and returns
		// 0.
		append(50, 0xfffff3e0);
		append(100, 0xffffe0b2);
		append(200, 0xffffcc80);
		append(300, 0xffffb74d);
		append(400, 0xffffa726);
		append(500, 0xffff9800);
		append(600, 0xfffb8c00);
		append(700, 0xfff57c00);
		append(800, 0xffef6c00);
		append(900, 0xffe65100);
		append(1100, 0xffffd180);
		append(1200, 0xffffab40);
		append(1400, 0xffff9100);
		append(1700, 0xffff6d00);
	}
}
