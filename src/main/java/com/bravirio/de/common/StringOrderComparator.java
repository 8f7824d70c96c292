package com.bravirio.de.common;

import java.util.Comparator;

/**
 * Orders trunk codes for AppPreferences.getTrunkCodes: longer codes first, equal lengths in natural
 * order. PhoneNumberUtils2 takes the first matching code, so "01" is tried before "0".
 */
class StringOrderComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		if (lhs.length() != rhs.length()) {
			return rhs.length() - lhs.length();
		}
		return lhs.compareTo(rhs);
	}
}
