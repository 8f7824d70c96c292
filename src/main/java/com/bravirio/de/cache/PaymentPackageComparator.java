/*
 * Orders payment packages by country name, ignoring case, and then by ascending display position
 * within the same country.
 */
package com.bravirio.de.cache;

import com.bravirio.de.json.entities.PaymentPackagesEntry;

import java.util.Comparator;

class PaymentPackageComparator implements Comparator<PaymentPackagesEntry> {
	PaymentPackageComparator(PaymentCache paymentCache) {
	}
	@SuppressWarnings("unused")
	public int compare(PaymentPackagesEntry package1,
			PaymentPackagesEntry package2) {

		if (package1 != null && package2 != null) {
			// Null names sort last: null against "Spain" gives 1 - 0 = 1, and two nulls give 0.
			if (package1.countryName == null || package2.countryName == null) {
				return (package1.countryName == null ? 1 : 0)
						- (package2.countryName == null ? 1 : 0);
			}
			return package1.countryName.compareToIgnoreCase(package2.countryName) == 0 ? (package1
					.getDisplayPosition() - package2.getDisplayPosition())
					: package1.countryName
							.compareToIgnoreCase(package2.countryName);
		}
		else {
			// A null package compares as equal to anything.
			return 0;
		}
	}
}
