package com.bravirio.de.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravirio.de.core.LanguageSettings;
import com.bravirio.de.util.PhoneNumberFormatter;
import app.chat.inject.AppHelpers.Helpers;

import java.util.ArrayList;

/**
 * Parcelable, and ordered by name. equals and hashCode use only contactId, name, firstName,
 * lastName and selected, so phones, email and nickname do not affect equality.
 */
public class Contact implements Parcelable, Comparable<Contact> {
	
	public static final String className = Contact.class.getName();
	
	public int contactId;
	public String name;
	public String nickname;
	public ArrayList<Phone> phones;
	public String firstName;
	public String lastName;
	public Boolean selected = false;
	public String email;
	public long lastUpdated;
	
	public Contact() {}

	/**
	 * The fields must be read in exactly the order writeToParcel writes them. Changing one side
	 * without the other corrupts every later field.
	 */
	public Contact(Parcel in) {
		contactId = in.readInt();
		selected = in.readByte() == 1;
		// readTypedList fills an existing list, so it has to be created first.
		if (phones == null) {
			phones = new ArrayList<Phone>();
		}
		in.readTypedList(phones, Phone.CREATOR);
		name = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		nickname = in.readString();
		email = in.readString();
		lastUpdated = in.readLong();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {		
		dest.writeInt(contactId);
		dest.writeByte((byte)(selected ? 1 : 0));
		dest.writeTypedList(phones);
		dest.writeString(name);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(nickname);
		dest.writeString(email);
		dest.writeLong(lastUpdated);
    }
	
	public static final Parcelable.Creator<Contact> CREATOR = new ContactCreator();

	/**
	 * Get the display name of the contact according to the rules of the specified format.
	 * Unless both firstName and lastName are set, the name will be returned.
	 * @return The display name of the contact.
	 */
	public String getDisplayName(NameOrder order) {
		// Falls back to name unless both firstName and lastName are non-empty.
		String displayName = name;
		
		if (Helpers.isNonBlankText(this.firstName) && Helpers.isNonBlankText(this.lastName)) {
			switch(order) {
				case FIRSTNAME_LASTNAME: displayName = this.firstName + " " +this.lastName; break;
				case LASTNAME_FIRSTNAME: displayName = this.lastName + " " +this.firstName; break;
			}
		}
		
		return displayName;
	}
	
	/**
	 * Add a new phone object to the contact. 
	 * The phone is not added if the formatted number of an existing phone 
	 * equals the formatted number of the new phone. 
	 * @param phone The phone object to add to the contact.
	 */
	public void addPhoneNumber(Phone phone) {
		// Stays false unless an existing phone's number, once formatted, equals the new phone's
		// formattedNumber. Duplicates are skipped silently.
		boolean phoneCorrect = false;
		String countryCode = LanguageSettings.getCountryCode();
		
		if (phone == null) {
			throw new NullPointerException("Cannot add Phone object that is null!");
		} else if (Helpers.isBlankText(countryCode)) {
			// The country code is only checked here and is not used after this check.
			throw new NullPointerException("Cannot add Phone object without countryCode!");
		} else if (Helpers.isNonEmptyList(this.phones)) {
			for (Phone existingPhone : this.phones) {
				if (Helpers.equalsNullSafe(PhoneNumberFormatter.format(existingPhone.number), phone.formattedNumber)) {
					phoneCorrect = true;
				}
			}
			
			if (phoneCorrect == false) {
				this.phones.add(phone);
			}
		} else {
			// A null or empty list is replaced, so the first phone is always added without the
			// duplicate check.
			this.phones = new ArrayList<Phone>();
			this.phones.add(phone);
		}
	}

	/**
	 * Compares this contact object to the specified contact object to determine 
	 * their relative order.  
	 * @return - a negative integer if this instance is less than another object; 
	 * 	zero if this instance has the same order as another object; 
	 * 	a positive integer if this instance is greater than another object.
	 */
	public int compareTo(Contact contact) {
		int result = 0;
		
		// The comparison ignores case. If either name is empty the result is 0, so such contacts
		// sort as equal to everything.
		if (Helpers.isNonBlankText(this.name) && Helpers.isNonBlankText(contact.name)) {
			result = this.name.toUpperCase().compareTo(contact.name.toUpperCase());	
		}
		
		return result;
	}
	
	/**
	 * Returns a boolean whether this contact object has one phone entity matched to the specified phoneNumber or not.  
	 * @return - a boolean notifying if this contact object has one phone entity 
	 * 	matched to the specified phoneNumber or not.
	 */
	public boolean hasMatchingNumber(String number) {
		boolean result = false;
		
		if (this.matchPhoneByNumber(number) != null) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns the matching Phone object according to the specified phone number.
	 * A phone matches if its number or its formatted number equals the specified number.
	 * @param number The search term for the search. 
	 * @return The phone object according to the specified phone number. 
	 * 	If there is no match null will be returned
	 */
	public Phone matchPhoneByNumber(String number) {
		Phone result = null;
		// An empty string throws just like null. A later "not found" therefore always means a
		// non-empty number.
		if (Helpers.isBlankText(number)) {
			throw new NullPointerException("Cannot match number that is null!");
		}
		
		if (Helpers.isNonBlankText(number) && Helpers.isNonEmptyList(this.phones)) {
			for (Phone phone : this.phones) {
					if (phone != null) {
						// The match is against either the raw or the formatted number. The first
						// match in list order wins.
						if (Helpers.equalsNullSafe(number, phone.number) || 
								Helpers.equalsNullSafe(number, phone.formattedNumber)) {
							result = phone;
							break;
						}
					}
			}
		}
		
		return result;
	}
	
	public String getFirstPhoneCountryCode() {
		String result = null;
		
		if (Helpers.isNonEmptyList(phones)) {
			// Uses only the first phone. Returns null when there are no phones.
			result = "r_" + phones.get(0).countryCode;
		}
		
		return result;
	}
	
	/**
	 * Uses the same fields as equals so equal contacts hash alike.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = prime * result + ((this.firstName == null) ? 0 : this.firstName.hashCode());
		result = prime * result + this.contactId;
		result = prime * result + ((this.selected == null) ? 0 : this.selected.hashCode());
		result = prime * result + ((this.lastName == null) ? 0 : this.lastName.hashCode());
		return result;
	}
	
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (!Contact.class.equals(obj.getClass())) {
			return false;
		} else {
			Contact other = (Contact)obj;
			if (this.name == null) {
				if (other.name != null) {
					return false;
				}
			} else if (!this.name.equals(other.name)) {
				return false;
			}

			if (this.firstName == null) {
				if (other.firstName != null){
					return false;
				}
			} else if (!this.firstName.equals(other.firstName)){
				return false;
			}

			if (this.contactId != other.contactId) {
				return false;
			}
			if (this.selected == null) {
				if (other.selected != null) {
					return false;
				}
			} else if (!this.selected.equals(other.selected)) {
				return false;
			}

			if (this.lastName == null) {
				if (other.lastName != null) {
					return false;
				}
			} else if (!this.lastName.equals(other.lastName)) {
				return false;
			}

			return true;
		}
	}
	
	public Contact clone() {
		Contact cloned = new Contact();
		cloned.contactId = this.contactId;
		cloned.name = this.name;
		// The clone shares the same phones list, so adding or removing a phone affects both
		// contacts.
		cloned.phones = this.phones;
		cloned.nickname = this.nickname;
		cloned.firstName = this.firstName;
		cloned.lastName = this.lastName;
		cloned.selected = this.selected;
		cloned.email = this.email;
		cloned.lastUpdated = this.lastUpdated;

		return cloned;
	}

}
