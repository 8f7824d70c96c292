/*
 * Builds a fixed shade-key-to-color table in its constructor; the entries keyed 50 to 900 line up
 * with the keys held in ShadeKeyList.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Helper class for creating a color shade table of yellows.
 */
final class ColorShadeTable4 extends SparseIntArray
{
	/* ***********************************************************************
	 * ColorShadeTable4
	 * ***********************************************************************/
	ColorShadeTable4()
	{
		// The key, not the insert position, selects the color: get(500) returns the sixth value
		// added, while valueAt(5) reaches the same entry only because the keys are sorted.
		append(50,  0xfffff8e1);
		append(100, 0xffffecb3);
		append(200, 0xffffe082);
		append(300, 0xffffd54f);
		append(400, 0xffffca28);
		append(500, 0xffffc107);
		append(600, 0xffffb300);
		append(700, 0xffffa000);
		append(800, 0xffff8f00);
		append(900, 0xffff6f00);
		append(1100, 0xffffe57f);
		append(1200, 0xffffd740);
		append(1400, 0xffffc400);
		append(1700, 0xffffab00);
	}
}
