/*
 * Holds a contact's names, company, phones and related details, sorts contacts by display name and
 * sends them between Android components as a Parcel. ContactCreator rebuilds a contact by calling
 * the Parcel constructor, which must read fields in exactly the order writeToParcel writes them.
 * addPhoneNumber needs a non-blank CLI prefix from AppPreferences and skips a phone whose
 * formattedNumber matches an existing number. Equality and hashing use only displayName,
 * firstName, sortKey and company.
 */
package com.bravirio.de.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.utils.PhoneNumberUtils2;

import java.util.ArrayList;

public class Contact implements Parcelable, Comparable {

    private final static String TAG = Contact.class.getName();

    public enum NameOrder {FIRSTNAME_LASTNAME, LASTNAME_FIRSTNAME};

    /**
     * sortKey is part of equals and hashCode, so changing it while the contact sits in a
     * hash-based set or map makes the entry unreachable.
     */
    public int sortKey = -1;
    public String displayName;
    public ArrayList<Phone> phones;
    public String email;
    public String notes;
    public String firstName = null;
    public String nickname;
    public String company = null;
    public boolean favorite = false;
    public String photoUri;
    /**
     * accountId, email, nickname and source are neither parcelled nor cloned, so rebuilt or copied
     * contacts have their default values.
     */
    public String accountId = null;
    public String source = "LOCAL";
    public long lastModified;

    public static int defaultType = -2;

    public Contact(String accountId) {
        this.accountId = accountId;
    }

    public Contact() {
    }

    public Contact(Parcel in) {
        this.sortKey = in.readInt();
        this.favorite = in.readByte() == 1;
        // readTypedList fills an existing list, so a list must exist before the phones are read;
        // on a new object the check always creates one.
        if (phones == null) {
            phones = new ArrayList<Phone>();
        }
        // Each phone entry is rebuilt through Phone.CREATOR, so Phone's own parcel order must also
        // stay in step.
        in.readTypedList(phones, Phone.CREATOR);
        this.displayName = in.readString();
        this.firstName = in.readString();
        this.company = in.readString();
        this.notes = in.readString();
        this.photoUri = in.readString();
        this.lastModified = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor; a new field has to be added at the
        // same position in both.
        dest.writeInt(this.sortKey);
        // favorite is written as a single byte, 1 for true and 0 for false, and read back by
        // comparing to 1.
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeTypedList(phones);
        dest.writeString(this.displayName);
        dest.writeString(this.firstName);
        dest.writeString(this.company);
        dest.writeString(this.notes);
        dest.writeString(this.photoUri);
        dest.writeLong(this.lastModified);
    }

    public static final Parcelable.Creator<Contact> CREATOR = new ContactCreator();

    @Override
    public int compareTo(Object another) {
        Contact other = (Contact) another;
        // The comparison ignores case: "anna" against "Bob" compares "ANNA" to "BOB" and gives a
        // negative result. If either name is blank the result is 0, so such contacts tie with
        // every other.
        if (Helpers.isNotBlank(this.displayName) && Helpers.isNotBlank(other.displayName)) {
            return this.displayName.toUpperCase().compareTo(other.displayName.toUpperCase());
        }
        return 0;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so contacts that are equal also get equal hash
        // codes.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result
                + ((firstName == null) ? 0 : firstName.hashCode());
        result = prime * result + sortKey;
        result = prime * result + ((company == null) ? 0 : company.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class must match, so an instance of a subclass is never equal to a Contact.
        if (!Contact.class.equals(obj.getClass()))
            return false;
        Contact other = (Contact) obj;
        if (displayName == null) {
            if (other.displayName != null)
                return false;
        } else if (!displayName.equals(other.displayName))
            return false;
        if (firstName == null) {
            if (other.firstName != null)
                return false;
        } else if (!firstName.equals(other.firstName))
            return false;
        if (sortKey != other.sortKey)
            return false;
        if (company == null) {
            if (other.company != null)
                return false;
        } else if (!company.equals(other.company))
            return false;
        return true;
    }

    @Override
    public Contact clone() {
        // The copy shares the same phones list object, so adding a phone to one contact also
        // changes the other.
        Contact copy = new Contact();
        copy.sortKey = sortKey;
        copy.displayName = displayName;
        copy.phones = phones;
        copy.notes = notes;
        copy.firstName = firstName;
        copy.company = company;
        copy.favorite = favorite;
        copy.photoUri = photoUri;
        copy.lastModified = lastModified;
        return copy;
    }

    public void addPhoneNumber(Phone phone) {

        String cliPrefix = AppPreferences.getCliPrefix();

        if (phone == null) {
            throw new NullPointerException(
                    "Cannot add Phone object that is null!");
        }
        // A blank CLI prefix rejects every add, including the first phone on an empty contact.
        if (Helpers.isBlank(cliPrefix)) {
            throw new NullPointerException(
                    "Cannot add Phone object without countryCode!");
        }

        // Each stored number is normalized with prepareFilterNumber and compared, ignoring case
        // and surrounding spaces, with the new phone's formattedNumber. A match leaves the list
        // unchanged.
        if (Helpers.isNonEmptyList(phones)) {
            boolean added = false;
            for (Phone p : this.phones) {
                String number = PhoneNumberUtils2.prepareFilterNumber(p.number);
                if (Helpers.equalsIgnoreCaseTrimmed(number, phone.formattedNumber)) {
                    added = true;
                }
            }
            if (!added) {
                this.phones.add(phone);
            }
        } else {
            // A missing list, or one isNonEmptyList rejects, is replaced by a fresh list holding
            // only the new phone.
            this.phones = new ArrayList<Phone>();
            this.phones.add(phone);
        }
    }

    /**
     * The first phone's code gets an "r_" prefix, so "de" becomes "r_de". A null code gives
     * "r_null", and no phones give null.
     */
    public String getFirstPhoneCountryCode() {
        if (Helpers.isNonEmptyList(phones)) {
            return "r_" + this.phones.get(0).countryCode;
        }
        return null;
    }

}
