/*
 * Orders ListItems by sortOrder, largest first, which sorts the call entries newest first. A null
 * on either side compares as equal.
 */
package com.bravirio.de.gui.tasks;

import com.bravirio.de.model.ListItem;

import java.util.Comparator;

class DateComparator implements Comparator {

    DateComparator(ContactDetailLoadTask contactDetailLoadTask) {
    }

    @Override
    public int compare(Object o1, Object o2) {

        final ListItem b1 = (ListItem) o1;
        final ListItem b2 = (ListItem) o2;

        if (b1 == null || b2 == null) {
            return 0;
        }
        else{

            // For example, sortOrder 200 against 100 gives -1, so 200 comes first.
            return (b1.sortOrder < b2.sortOrder ? 1
                    : (b1.sortOrder > b2.sortOrder ? -1
                    : 0));
        }
    }
}
