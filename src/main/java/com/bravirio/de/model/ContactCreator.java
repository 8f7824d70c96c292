/*
 * Rebuilds a Contact from a Parcel through its Parcel constructor and creates Contact arrays for
 * Contact.CREATOR.
 */
package com.bravirio.de.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator {

    @Override
    public Contact createFromParcel(Parcel source) {
        return new Contact(source);
    }

    @Override
    public Contact[] newArray(int size) {
        return new Contact[size];
    }
}
