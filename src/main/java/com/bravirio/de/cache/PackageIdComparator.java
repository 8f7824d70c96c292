/*
 * Orders ListItem objects by ascending sortOrder; a null item, or a sortOrder that
 * Helpers.isFiniteFloat rejects, compares as equal.
 */
package com.bravirio.de.cache;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.model.ListItem;

import java.util.Comparator;

class PackageIdComparator implements Comparator {
	PackageIdComparator(PurchasesCache purchasesCache) {
	}
	@Override
	public int compare(Object a, Object b) {
		ListItem a2 = (ListItem) a;
		ListItem b2 = (ListItem) b;

		if (a2 == null || b2 == null || !Helpers.isFiniteFloat(a2.sortOrder) || !Helpers.isFiniteFloat(b2.sortOrder)) {
			// don't know; considered equal
			return 0;
		}

		// Long.compareTo yields -1, 0 or 1, so sortOrders 3 and 7 give -1.
		return Long.valueOf(a2.sortOrder).compareTo(b2.sortOrder);
	}

}
