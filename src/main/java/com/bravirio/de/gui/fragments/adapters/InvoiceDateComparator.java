/*
 * Orders invoice list entries newest first by parsing each entry's invoice date into milliseconds;
 * as a side effect of comparing, the result is stored in the entry's timestamp field.
 */
package com.bravirio.de.gui.fragments.adapters;

import app.chat.inject.AppHelpers;
import com.bravirio.de.json.entities.GetInvoiceListEntry;
import com.bravirio.de.utils.BravirioUtils;

import java.util.Comparator;

 class InvoiceDateComparator implements Comparator {

	InvoiceDateComparator(final InvoiceListAdapter adapter) {

	}

	@Override
	public int compare(final Object a, final Object b) {
		int ret = 0;
		final GetInvoiceListEntry from = (GetInvoiceListEntry) a;
		final GetInvoiceListEntry to = (GetInvoiceListEntry) b;
		if (from != null && to != null) {
			from.timestamp = BravirioUtils.parseToMillis(from.getInvoiceDate());
			to.timestamp = BravirioUtils.parseToMillis(to.getInvoiceDate());
			Long first;
			Long second;
			if (AppHelpers.Helpers.isFiniteFloat(first = from.timestamp) && AppHelpers.Helpers.isFiniteFloat( second = to.timestamp)) {
				// Reversed operands give descending order; null entries, or timestamps the helper
				// rejects, compare as equal (0).
				ret = second.compareTo(first);
			}
		}
		return ret;
	}
}
