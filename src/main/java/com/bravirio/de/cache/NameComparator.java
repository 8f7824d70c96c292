package com.bravirio.de.cache;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.model.Contact;

import java.util.Comparator;

/**
 * Compares displayName ignoring case when both contacts and both names are non-null and not
 * blank. Blank names sort after the others; every other pair counts as equal.
 */
class NameComparator implements Comparator{
	NameComparator(ContactManager contactManager){}

	@Override
	public int compare(Object lhs, Object rhs) {
		Contact clhs = (Contact)lhs;
		Contact crhs = (Contact)rhs;
		
		if(clhs == null || crhs == null) return 0;
		boolean hasL = Helpers.isNotBlank(clhs.displayName);
		boolean hasR = Helpers.isNotBlank(crhs.displayName);
		if(hasL && hasR){
			return clhs.displayName.compareToIgnoreCase(crhs.displayName);
		}else return hasL == hasR ? 0 : (hasL ? -1 : 1);
	}
}
