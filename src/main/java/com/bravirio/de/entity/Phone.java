/*
 * Holds one phone entry of a contact and carries it across Android parcels. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order, so
 * the two must always change together.
 */
package com.bravirio.de.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Phone implements Parcelable {
	
	public String number;
	public String formattedNumber;
	public String label;
	public int type;
	public int position;
	public String extension;
	public String countryCode;
	public boolean primary;

	public Phone() {}
	
	public Phone(Parcel in) {
		number = in.readString();
		formattedNumber = in.readString();
		label = in.readString();
		type = in.readInt();
		position = in.readInt();
		extension = in.readString();
		countryCode = in.readString();
		// The flag travels as an int; writeToParcel writes only 1 or 0, and any other stored value
		// reads back as false.
		primary = (in.readInt() == 1) ? true : false;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(number);
		dest.writeString(formattedNumber);
		dest.writeString(label);
		dest.writeInt(type);
		dest.writeInt(position);
		dest.writeString(extension);
		dest.writeString(countryCode);
		dest.writeInt(primary ? 1 : 0);
	}
	
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<Phone> CREATOR = new PhoneCreator();
	
}
