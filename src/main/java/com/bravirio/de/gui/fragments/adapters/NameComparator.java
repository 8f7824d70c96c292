package com.bravirio.de.gui.fragments.adapters;

import app.chat.inject.AppHelpers.Helpers;

import com.bravirio.de.model.Contact;

import java.util.Comparator;

/**
 * Orders contacts by notes, ignoring case. Contacts whose notes fail the Helpers.isNotBlank check sort after
 * the others and compare as equal among themselves. A null contact compares as equal.
 */
class NameComparator implements Comparator {

    NameComparator(ContactsAdapter2 adapter) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        int diff = 0;
        Contact item1 = (Contact) o1;
        Contact item2 = (Contact) o2;

        if (item1 != null && item2 != null) {
            String name1 = item1.notes;
            String name2 = item2.notes;
            boolean has1 = Helpers.isNotBlank(name1);
            boolean has2 = Helpers.isNotBlank(name2);
            if (has1 && has2) {
                diff = name1.compareToIgnoreCase(name2);
            } else if (has1 != has2) {
                diff = has1 ? -1 : 1;
            }
        }
        return diff;
    }
}
