package com.bravirio.de.utils;

import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * List of all color shade tables.
 */
final class ColorShadeTableList extends ArrayList<SparseIntArray>
{
	/* ***********************************************************************
	 * ColorShadeTableList
	 * ***********************************************************************/
	ColorShadeTableList()
	{
		// Add order fixes each index: position 0 holds shades1 and position 14 holds shades15,
		// fifteen tables in all. Reordering shifts every index.
		add(ColorPalettes.shades1);
		add(ColorPalettes.shades2);
		add(ColorPalettes.shades3);
		add(ColorPalettes.shades4);
		add(ColorPalettes.shades5);
		add(ColorPalettes.shades6);
		add(ColorPalettes.shades7);
		add(ColorPalettes.shades8);
		add(ColorPalettes.shades9);
		add(ColorPalettes.shades10);
		add(ColorPalettes.shades11);
		add(ColorPalettes.shades12);
		add(ColorPalettes.shades13);
		add(ColorPalettes.shades14);
		add(ColorPalettes.shades15);
	}
}
