package com.bravirio.de.gui.fragments.adapters;

import app.chat.inject.AppHelpers.Helpers;

import com.bravirio.de.model.Contact;

import java.util.Comparator;

/**
 * Orders contacts by notes, ignoring case. A null contact, or notes failing the Helpers.isNotBlank check,
 * compare as equal.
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
            if (Helpers.isNotBlank(name1) && Helpers.isNotBlank(name2)) {
                diff = name1.compareToIgnoreCase(name2);
            }
        }
        return diff;
    }
}
