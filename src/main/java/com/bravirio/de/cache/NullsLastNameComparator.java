/*
 * Orders Contact objects so that null contacts come before non-null ones, and null names come
 * before set names. Two non-blank names compare ignoring case, so "bob" against "Alice" is
 * positive. Any other pair, such as a blank name against "Alice", counts as equal.
 */
package com.bravirio.de.cache;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.model.Contact;

import java.util.Comparator;

class NullsLastNameComparator implements Comparator{
	NullsLastNameComparator(ContactManager contactManager){}

	@Override
	public int compare(Object lhs, Object rhs) {
		Contact clhs = (Contact)lhs;
		Contact crhs = (Contact)rhs;
		
		if(clhs == null && crhs != null){
			return -1;
		}else if(clhs != null && crhs == null){
			return 1;
		}else if(clhs == null && crhs == null){
			return 0;
		}else{
			if(clhs.displayName != null && crhs.displayName == null){
				return 1;
			}else if(clhs.displayName == null && crhs.displayName != null){
				return -1;
			}else if(Helpers.isNotBlank(clhs.displayName) && Helpers.isNotBlank(crhs.displayName))
				return clhs.displayName.compareToIgnoreCase(crhs.displayName);
			else return 0;
			
		}
	}
}
