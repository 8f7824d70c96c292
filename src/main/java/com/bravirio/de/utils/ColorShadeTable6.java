/*
 * Builds a fixed map from shade key to color int when constructed; the keys 50 to 900 are followed
 * by four higher keys, 1100 to 1700.
 */
package com.bravirio.de.utils;

import android.util.SparseIntArray;

/**
 * Helper class for creating a color shade table of deep oranges.
 */
final class ColorShadeTable6 extends SparseIntArray
{
	/* ***********************************************************************
	 * ColorShadeTable6
	 * ***********************************************************************/
	ColorShadeTable6()
	{
		// If a key were added twice, append would replace the earlier value, so every table keeps
		// exactly one color per key.
		append(50, 0xfffbe9e7);
		append(100, 0xffffccbc);
		append(200, 0xffffab91);
		append(300, 0xffff8a65);
		append(400, 0xffff7043);
		append(500, 0xffff5722);
		append(600, 0xfff4511e);
		append(700, 0xffe64a19);
		append(800, 0xffd84315);
		append(900, 0xffbf360c);
		append(1100, 0xffff9e80);
		append(1200, 0xffff6e40);
		append(1400, 0xffff3d00);
		append(1700, 0xffdd2c00);
	}
}
