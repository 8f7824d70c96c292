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
		// Add order fixes each index: position 0 holds pink and position 14 holds blue grey (ColorName order),
		// fifteen tables in all. Reordering shifts every index.
		add(ColorPalettes.pinkShades);
		add(ColorPalettes.purpleShades);
		add(ColorPalettes.deepPurpleShades);
		add(ColorPalettes.indigoShades);
		add(ColorPalettes.blueShades);
		add(ColorPalettes.lightBlueShades);
		add(ColorPalettes.cyanShades);
		add(ColorPalettes.tealShades);
		add(ColorPalettes.greenShades);
		add(ColorPalettes.limeShades);
		add(ColorPalettes.amberShades);
		add(ColorPalettes.orangeShades);
		add(ColorPalettes.deepOrangeShades);
		add(ColorPalettes.brownShades);
		add(ColorPalettes.blueGreyShades);
	}
}
