/*
 * Orders payment products by ascending display position; a null product compares as equal to any
 * other.
 */
package com.bravirio.de.cache;

import com.bravirio.de.json.entities.PaymentProductEntry;

import java.util.Comparator;

class PaymentProductComparator implements Comparator<PaymentProductEntry> {
	PaymentProductComparator(PaymentCache paymentCache) {
	}
	@SuppressWarnings("unused")
	public int compare(PaymentProductEntry product1,
			PaymentProductEntry product2) {

		if (product1 != null && product2 != null) {
			return (product1.getDisplayPosition() - product2.getDisplayPosition());
		}
		else {
			return 0;
		}
	}
}
