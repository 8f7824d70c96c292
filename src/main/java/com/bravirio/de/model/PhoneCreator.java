/*
 * Rebuilds a Phone from a Parcel through its Parcel constructor and creates Phone arrays for
 * Phone.CREATOR.
 */
package com.bravirio.de.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneCreator implements Parcelable.Creator {

    @Override
    public Phone createFromParcel(Parcel source) {
        return new Phone(source);
    }

    @Override
    public Phone[] newArray(int size) {
        return new Phone[size];
    }
}
