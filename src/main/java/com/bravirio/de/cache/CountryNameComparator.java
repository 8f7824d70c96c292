/*
 * Orders RatesEntry objects by country name, ignoring case; a null entry or a blank name on either
 * side compares as equal to anything.
 */
package com.bravirio.de.cache;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.json.entities.RatesEntry;

import java.util.Comparator;

class CountryNameComparator implements Comparator {
	CountryNameComparator(RatesCache ratesCache) {
	}

@Override
public int compare(Object a, Object b) {
	RatesEntry ca = (RatesEntry) a;
	RatesEntry cb = (RatesEntry) b;
	if (ca == null || cb == null || !Helpers.isNotBlank(ca.countryName) || !Helpers.isNotBlank(cb.countryName)) {
		// don't know; considered equal
		return 0;
	}
	return ca.countryName.compareToIgnoreCase(cb.countryName);
	}
}
