/*
 * Holds the ten shade keys 50 to 900 in ascending order; every shade table shown contains each of
 * these keys, while 1100 to 1700 are left out.
 */
package com.bravirio.de.utils;

import java.util.ArrayList;

final class ShadeKeyList extends ArrayList<Integer>
{
	/* ***********************************************************************
	 * ShadeKeyList (METHOD)
	 * ***********************************************************************/
	ShadeKeyList()
	{
		// The list index maps to a key, so index 0 gives 50 and index 5 gives 500; adding,
		// dropping or reordering keys shifts every later index.
		add(50);
		add(100);
		add(200);
		add(300);
		add(400);
		add(500);
		add(600);
		add(700);
		add(800);
		add(900);
	}
}
