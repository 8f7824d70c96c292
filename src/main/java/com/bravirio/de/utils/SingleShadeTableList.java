package com.bravirio.de.utils;

import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * List holding the shades of <strong>ONE</strong> color only.
 *
 */
final class SingleShadeTableList extends ArrayList<SparseIntArray>
{
	/* ***********************************************************************
	 * SingleShadeTableList
	 * ***********************************************************************/
	SingleShadeTableList()
	{
		// Holds only the blue shades, so a new list has size one.
		add(ColorPalettes.blueShades);
	}
}
