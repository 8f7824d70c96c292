package com.bravirio.de.gui.fragments.adapters;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.model.Phone;

import java.util.Comparator;

/**
 * Orders Phone objects by normalizedNumber, ignoring case. A null phone or a blank number on
 * either side compares as equal. The constructor ignores its argument.
 */
class NameComparator2 implements Comparator {

    NameComparator2(ContactsAdapter3 contactsAdapter) {
    }

    @Override
    public int compare(Object obj0, Object obj1) {
        Phone phone0 = (Phone) obj0;
        Phone phone1 = (Phone) obj1;
        if (phone0 == null || phone1 == null) {
            return 0;
        }
        String normalizedNumber0 = phone0.normalizedNumber;
        String normalizedNumber1 = phone1.normalizedNumber;
        if(Helpers.isNotBlank(normalizedNumber0) && Helpers.isNotBlank(normalizedNumber1)) {
            return normalizedNumber0.compareToIgnoreCase(normalizedNumber1);
        }
        return 0;
    }
}
