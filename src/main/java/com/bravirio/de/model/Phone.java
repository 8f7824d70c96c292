/*
 * Holds one phone number in raw, normalized and formatted form, with label, kind, flags, country
 * code and a primary marker, and sends it through a Parcel. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. Contact parcels its phones through
 * CREATOR.
 */
package com.bravirio.de.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Phone implements Parcelable {
    public boolean primary;
    public String label;
    public String number;
    public int kind;
    public String normalizedNumber;
    public String formattedNumber;
    public String countryCode;
    public int flags;

    public static int defaultKind = -2;

    /**
     * The read order must match writeToParcel field for field; reordering either side silently
     * swaps values between fields.
     */
    public Phone(Parcel in) {
        this.number = in.readString();
        this.formattedNumber = in.readString();
        this.label = in.readString();
        this.kind = in.readInt();
        this.flags = in.readInt();
        this.normalizedNumber = in.readString();
        this.countryCode = in.readString();
        // primary travels as an int, 1 for true, and any other value reads back as false.
        this.primary = in.readInt() == 1;
    }

    public Phone() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.formattedNumber);
        dest.writeString(this.label);
        dest.writeInt(this.kind);
        // This writes the phone's own flags field, not the flags parameter passed to
        // writeToParcel.
        dest.writeInt(this.flags);
        dest.writeString(this.normalizedNumber);
        dest.writeString(this.countryCode);
        dest.writeInt(this.primary ? 1 : 0);
    }

    public static final Parcelable.Creator<Phone> CREATOR = new PhoneCreator();
}
