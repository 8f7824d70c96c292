/*
 * Orders Country objects by native name, ignoring case. Both arguments are cast to Country, so any
 * other type throws ClassCastException.
 */
package com.bravirio.de.gui.tasks;

import com.bravirio.de.model.Country;

import app.chat.inject.AppHelpers.Helpers;

import java.util.Comparator;

class ContactNameComparator implements Comparator<Object> {

	ContactNameComparator(LocationCountryTask owner) {
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Country leftCountry = (Country) lhs;
		Country rightCountry = (Country) rhs;

		// A null country on either side, or a blank native name on either side, compares as equal
		// (0).
		if (leftCountry == null || rightCountry == null) {
			return 0;
		}
		String leftnativeName = leftCountry.nativeName;
		String rightnativeName = rightCountry.nativeName;

		if (Helpers.isNotBlank(leftnativeName) && Helpers.isNotBlank(rightnativeName)) {
			return leftnativeName.compareToIgnoreCase(rightnativeName);
		} else {
			return 0;
		}
	}
}
