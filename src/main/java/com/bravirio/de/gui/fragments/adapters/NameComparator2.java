package com.bravirio.de.gui.fragments.adapters;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.model.Phone;

import java.util.Comparator;

/**
 * Orders Phone objects by normalizedNumber, ignoring case. Blank numbers sort after the others
 * and compare as equal among themselves. A null phone compares as equal. The constructor ignores its argument.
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
        boolean has0 = Helpers.isNotBlank(normalizedNumber0);
        boolean has1 = Helpers.isNotBlank(normalizedNumber1);
        if(has0 && has1) {
            return normalizedNumber0.compareToIgnoreCase(normalizedNumber1);
        }
        return has0 == has1 ? 0 : (has0 ? -1 : 1);
    }
}
