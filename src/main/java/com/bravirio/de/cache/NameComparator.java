package com.bravirio.de.cache;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.model.Contact;

import java.util.Comparator;

/**
 * Compares displayName ignoring case only when both contacts and both names are non-null and not
 * blank. Every other pair counts as equal.
 */
class NameComparator implements Comparator{
	NameComparator(ContactManager contactManager){}

	@Override
	public int compare(Object lhs, Object rhs) {
		Contact clhs = (Contact)lhs;
		Contact crhs = (Contact)rhs;
		
		if(clhs != null && crhs != null && Helpers.isNotBlank(clhs.displayName) && Helpers.isNotBlank(crhs.displayName)){
			return clhs.displayName.compareToIgnoreCase(crhs.displayName);
		}else return 0;
	}
}
