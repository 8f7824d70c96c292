package com.bravirio.de.cache;

import android.content.Context;

import b.a.j_2;
import com.bravirio.de.db.ContactDatabase;
import com.bravirio.de.json.entities.GetDialinListEntry;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.Phone;
import com.bravirio.de.utils.PhoneNumberUtils2;
import app.chat.inject.Helpers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shared holder for contact collections. All state is static, so every instance sees the same
 * data. addContact puts a contact into contacts only when its first phone is primary, and it puts
 * every accepted contact into dialinContacts.
 */
public final class ContactManager {
    private static final String TAG = ContactManager.class.getName();
    private static ContactManager instance = null;
    private static boolean loaded = false;

    private static ArrayList<Contact> bravirioContacts = new ArrayList<Contact>();
    private static j_2<Contact> contacts = new j_2<Contact>(10);
    private static j_2<Contact> dialinContacts = new j_2<Contact>(10);

    private ContactManager() {
        super();
        instance = this;
    }

    /**
     * The constructor stores itself in instance, so only the first call creates an object and
     * later calls return that one.
     */
    public static ContactManager getInstance() {
        return instance == null ? new ContactManager() : instance;
    }

    /**
     * When searchContacts is true this reads contacts, otherwise dialinContacts. Null entries and
     * non-favorites are left out.
     */
    public ArrayList<Contact> listFavoriteContacts(boolean searchContacts) {
        ArrayList<Contact> result = new ArrayList<Contact>();
        if (searchContacts) {
            for (int i = 0; i < contacts.b(); i++) {
                if (contacts.a(contacts.c(i)) != null && contacts.a(contacts.c(i)).favorite) {
                    result.add(contacts.a(contacts.c(i)));
                }
            }
        }
        else {
            for (int i = 0; i < dialinContacts.b(); i++) {
                if (dialinContacts.a(dialinContacts.c(i)) != null && dialinContacts.a(dialinContacts.c(i)).favorite) {
                    result.add(dialinContacts.a(dialinContacts.c(i)));
                }
            }
        }
        return result;
    }

    public void setLoaded(boolean _loaded) {
        loaded = _loaded;
    }

    public boolean isEmpty() {
        return contacts.b() > 0 ? false : true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int size() {
        return isEmpty() ? 0 : contacts.b();
    }

    /**
     * When contacts is null or contacts.b() is not positive, this returns a new j_2(10) instead of
     * the stored field. Writes into that object do not reach this manager.
     */
    public j_2<Contact> getContacts() {
        return contacts != null && contacts.b() > 0 ? contacts : new j_2<Contact>(10);
    }

    /**
     * A null argument is ignored and the current collection is kept.
     */
    public void setContacts(j_2<Contact> _contacts) {
        if (_contacts != null) {
            contacts = _contacts;
        }
    }

    /**
     * The caller's list is sorted in place with NullsLastNameComparator. Each contact is passed to
     * dialinContacts.a with its position after sorting (0, 1, 2, ...), not with its sortKey as
     * addContact does.
     */
    public void setDialinContacts(ArrayList<Contact> _contacts) {
        dialinContacts.a();
        if (Helpers.isNonEmptyList(_contacts)) {
            Collections.sort(_contacts, new NullsLastNameComparator());
            for (int i = 0; i < _contacts.size(); i++) {
                try {
                    dialinContacts.a(i, _contacts.get(i));
                }
                catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only bravirioContacts with at least one phone are checked. A contact matches when its
     * lowercased name, or any space-separated word of it, starts with the filter, or when
     * findMatchingNumber finds a phone. A blank filter throws NullPointerException. When nothing
     * matches the result is null, not an empty list.
     */
    public ArrayList<Contact> searchContacts(String filter) {
        if (Helpers.isBlank(filter)) {
            throw new NullPointerException("Cannot find contacts by filter with null as argument!");
        }

        // The name filter is the raw text lowercased. The number filter is derived separately from
        // the original string by prepareFilterNumber.
        String _filter = new String(filter).toLowerCase();
        String _sanitizedFilter = PhoneNumberUtils2.prepareFilterNumber(filter);
        ArrayList<Contact> result = new ArrayList<Contact>();

        for (Contact contact : bravirioContacts) {
            if (contact != null && Helpers.isNonEmptyList(contact.phones)) {
                if (Helpers.isNotBlank(_filter) && Helpers.isNotBlank(contact.displayName)) {
                    if (contact.displayName.toLowerCase().startsWith(_filter)) {
                        result.add(contact);
                        // A full-name prefix match skips the word and number checks for this
                        // contact.
                        continue;
                    }
                    else {
                        for (String token : contact.displayName.toLowerCase().split(" ")) {
                            if (token != null && token.startsWith(_filter)) {
                                result.add(contact);
                            }
                        }
                    }
                }
                if (Helpers.isNotBlank(_sanitizedFilter)) {
                    Phone number = findMatchingNumber(contact, _sanitizedFilter);
                    if (number != null && Helpers.isNotBlank(number.number)) {
                        result.add(contact);
                    }
                }
            }
        }

        if (result.size() > 0) {
            return result;
        }
        return null;
    }

    public ArrayList<Contact> getBravirioContacts() {
        return bravirioContacts;
    }

    /**
     * Null contacts and those whose sortKey fails isValidInt are dropped without notice.
     */
    public void addContact(Contact _contact) {
        if (_contact == null || !Helpers.isValidInt(_contact.sortKey)) return;
        dialinContacts.a(_contact.sortKey, _contact);
        if (Helpers.isNonEmptyList(_contact.phones) && _contact.phones.get(0).primary) {
            contacts.a(_contact.sortKey, _contact);
        }
    }

    /**
     * This returns phones rather than contacts, and never returns null. A name containing the
     * filter anywhere adds all of that contact's non-null phones. Otherwise, phones whose
     * formattedNumber with a leading "+" starts with the sanitized filter are added. Every
     * returned Phone has its normalizedNumber overwritten with the contact's display name, which
     * changes the stored object.
     */
    public ArrayList<Phone> findNumbers(String filter) {
        if (Helpers.isBlank(filter)) {
            throw new NullPointerException("Cannot find contacts by filter with null as argument!");
        }

        String _filter = new String(filter).toLowerCase();
        String _sanitizedFilter = PhoneNumberUtils2.prepareFilterNumber(filter);
        ArrayList<Phone> result = new ArrayList<Phone>();

        for (int i = 0; i < dialinContacts.b(); i++) {
            Contact contact = dialinContacts.a(dialinContacts.c(i));
            if (contact != null && Helpers.isNonEmptyList(contact.phones)) {
                if (Helpers.isNotBlank(_filter) && Helpers.isNotBlank(contact.displayName)
                        && contact.displayName.toLowerCase().contains(_filter)) {
                    for (Phone phone : contact.phones) {
                        if (phone != null) {
                            phone.normalizedNumber = contact.displayName;
                            result.add(phone);
                        }
                    }
                }
                else if (Helpers.isNotBlank(_sanitizedFilter)) {
                    ArrayList<Phone> matchingNumbers = new ArrayList<Phone>();
                    if (Helpers.isNonEmptyList(contact.phones)) {
                        for (Phone phone : contact.phones) {
                            if (phone != null && Helpers.isNotBlank(phone.formattedNumber)
                                    && ("+" + phone.formattedNumber).startsWith(_sanitizedFilter)
                                    || ("+" + phone.formattedNumber).equals(_sanitizedFilter)) {
                                phone.normalizedNumber = contact.displayName;
                                matchingNumbers.add(phone);
                            }
                        }
                    }
                    if (Helpers.isNonEmptyList(matchingNumbers)) {
                        result.addAll(matchingNumbers);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Rebuilds bravirioContacts from the dial-in entries and leaves contacts and dialinContacts
     * unchanged. An entry is used only when all of these hold: it has a name other than "-"; its
     * home-formatted destination equals a formattedNumber already in contacts; it passes
     * isValidNumberForHome; and its origin is "my.calling.example".
     */
    public void loadContacts(Context ctx, ArrayList<GetDialinListEntry> entries) {
        @SuppressWarnings("unused")
        ContactDatabase db = new ContactDatabase(ctx);
        // The list is cleared first, so results from an earlier load never remain, even when no
        // entry qualifies.
        bravirioContacts.clear();

        // Only numbers from contacts are collected, so a number present only in dialinContacts
        // never qualifies.
        ArrayList<String> contactNumbers = new ArrayList<String>();
        Contact contact;
        for (int i = 0; i < contacts.b(); i++) {
            contact = contacts.a(contacts.c(i));
            if (contact != null && Helpers.isNonEmptyList(contact.phones)) {
                for (Phone phone : contact.phones) {
                    if (phone != null) {
                        contactNumbers.add(phone.formattedNumber);
                    }
                }
            }
        }

        for (GetDialinListEntry number : entries) {
            if (Helpers.isBlank(number.getName())
                    || Helpers.equalsIgnoreCaseTrimmed(number.getName(), "-")) continue;

            // The formatted number is written back onto the entry itself, including entries that
            // are skipped afterwards.
            number.normalizedNumber = PhoneNumberUtils2.formatHomeNumber(number.getDestinationNumber());
            if (Helpers.isBlank(number.normalizedNumber)) {
                continue;
            }
            else if (!contactNumbers.contains(number.normalizedNumber)) {
                continue;
            }

            if (PhoneNumberUtils2.isValidNumberForHome(number.getDestinationNumber())) {
                Phone phone = new Phone();
                phone.kind = Phone.defaultKind;
                phone.countryCode = number.getCca3();
                // The entry's name is stored in normalizedNumber, the same way findNumbers uses
                // this field to carry a display name.
                phone.normalizedNumber = number.getName();
                phone.primary = true;
                phone.formattedNumber = number.normalizedNumber;
                phone.number = number.getDestinationNumber();
                phone.flags = Phone.defaultKind;
                phone.label = "-1";

                Contact newContact = new Contact();
                newContact.addPhoneNumber(phone);
                phone = null;
                newContact.lastModified = Contact.defaultType;
                newContact.displayName = number.getName();
                newContact.sortKey = number.getId();
                newContact.email = number.getOrigin();
                newContact.favorite = true;
                newContact.notes = number.getName();

                // getOrigin() must not be null here, or this call throws NullPointerException.
                if (number.getOrigin().equals("my.calling.example")) {
                    bravirioContacts.add(newContact);
                }

                newContact = null;
            }
        }

        if (bravirioContacts.size() > 1) {
            Collections.sort(bravirioContacts, new NameComparator());
        }
    }

    /**
     * Null throws NullPointerException. A sortKey failing isValidInt changes nothing and returns
     * false. Each collection is handled on its own: it is updated only when its b(sortKey, null)
     * is non-null. The result is true if either collection was updated.
     */
    public boolean updateContact(Contact contact) {
        if (contact == null) {
            throw new NullPointerException("Cannot update contact that is null!");
        }

        boolean result = false;

        if (Helpers.isValidInt(contact.sortKey)) {
            Contact existingDialinContact = dialinContacts.b(contact.sortKey, null);
            Contact existingContact = contacts.b(contact.sortKey, null);

            boolean found = false;
            if (existingDialinContact != null) {
                if (dialinContacts.b(contact.sortKey, null) != null) {
                    dialinContacts.d(contact.sortKey);
                    found = true;
                }

                if (found) {
                    dialinContacts.c(contact.sortKey, contact);
                    result = true;
                }
            }
            if (existingContact != null) {
                // found is reset so the dial-in outcome does not carry over to contacts.
                found = false;
                if (contacts.b(contact.sortKey, null) != null) {
                    contacts.d(contact.sortKey);
                    found = true;
                }

                if (found) {
                    contacts.c(contact.sortKey, contact);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Unlike listFavoriteContacts, null entries are copied into the result as they are.
     */
    public ArrayList<Contact> listAllContacts(boolean searchContacts) {
        ArrayList<Contact> result = new ArrayList<Contact>();
        if (searchContacts) {
            for (int i = 0; i < contacts.b(); i++) {
                result.add(contacts.a(contacts.c(i)));
            }
        }
        else {
            for (int i = 0; i < dialinContacts.b(); i++) {
                result.add(dialinContacts.a(dialinContacts.c(i)));
            }
        }
        return result;
    }

    /**
     * Searches dialinContacts only. Returns the first contact that has a phone whose number or
     * formattedNumber equals the argument, ignoring case and surrounding whitespace, or null if
     * there is none. A blank argument throws NullPointerException.
     */
    public Contact findContactByNumber(String number) {
        if (Helpers.isBlank(number)) {
            throw new NullPointerException("Cannot find contact by number with null as argument!");
        }

        Contact contact;
        Phone phone;
        for (int i = 0; i < dialinContacts.b(); i++) {
            contact = dialinContacts.a(dialinContacts.c(i));
            if (contact != null) {
                if (Helpers.isBlank(number)) {
                    throw new NullPointerException("Cannot match number that is null!");
                }

                phone = null;
                if (Helpers.isNotBlank(number) && Helpers.isNonEmptyList(contact.phones)) {
                    for (Phone phoneNumber : contact.phones) {
                        if (phoneNumber != null && (Helpers.equalsIgnoreCaseTrimmed(number, phoneNumber.number)
                                || Helpers.equalsIgnoreCaseTrimmed(number, phoneNumber.formattedNumber))) {
                            phone = phoneNumber;
                            break;
                        }
                    }
                }

                if (phone != null) {
                    return contact;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first phone whose formattedNumber with a leading "+" starts with number, for
     * example "4930123" becoming "+4930123" to match "+4930". Returns null when nothing matches or
     * the contact has no phones.
     */
    private Phone findMatchingNumber(Contact contact, String number) {
        if (Helpers.isNonEmptyList(contact.phones)) {
            for (Phone phone : contact.phones) {
                if (phone != null && Helpers.isNotBlank(phone.formattedNumber)
                        && ("+" + phone.formattedNumber).startsWith(number)
                        || ("+" + phone.formattedNumber).equals(number)) {
                    return phone;
                }
            }
        }

        return null;
    }

    /**
     * Works on a clone of the chosen collection, so removing non-favorites never touches the
     * stored one. Matching then follows searchContacts(String) over that copy and also returns
     * null when nothing matches.
     */
    public ArrayList<Contact> filterContacts(String filter, boolean searchContacts, boolean favorite) {
        if (Helpers.isBlank(filter)) {
            throw new NullPointerException("Cannot find contacts by filter with null as argument!");
        }

        j_2<Contact> contactsAndStandardName;
        if (searchContacts) {
            if (favorite) {
                contactsAndStandardName = contacts.clone();
                for (int i = 0; i < contacts.b(); i++) {
                    if (contacts.a(contacts.c(i)) != null && !contacts.a(contacts.c(i)).favorite) {
                        // Removal is done on the clone while the loop reads keys from the
                        // original.
                        contactsAndStandardName.d(contacts.c(i));
                    }
                }
            }
            else {
                contactsAndStandardName = contacts.clone();
            }
        }
        else {
            if (favorite) {
                contactsAndStandardName = dialinContacts.clone();
                for (int i = 0; i < dialinContacts.b(); i++) {
                    if (dialinContacts.a(dialinContacts.c(i)) != null && !dialinContacts.a(dialinContacts.c(i)).favorite) {
                        contactsAndStandardName.d(dialinContacts.c(i));
                    }
                }
            }
            else {
                contactsAndStandardName = dialinContacts.clone();
            }
        }

        String _filter = new String(filter).toLowerCase();
        String _sanitizedFilter = PhoneNumberUtils2.prepareFilterNumber(filter);
        ArrayList<Contact> result = new ArrayList<Contact>();
        Contact contact;

        for (int i = 0; i < contactsAndStandardName.b(); i++) {
            contact = contactsAndStandardName.a(contactsAndStandardName.c(i));
            if (contact != null && Helpers.isNonEmptyList(contact.phones)) {
                if (Helpers.isNotBlank(_filter) && Helpers.isNotBlank(contact.displayName)) {
                    if (contact.displayName.toLowerCase().startsWith(_filter)) {
                        result.add(contact);
                        continue;
                    }
                    else {
                        for (String token : contact.displayName.toLowerCase().split(" ")) {
                            if (token != null && token.startsWith(_filter)) {
                                result.add(contact);
                            }
                        }
                    }
                }
                if (Helpers.isNotBlank(_sanitizedFilter)) {
                    Phone number = findMatchingNumber(contact, _sanitizedFilter);
                    if (number != null && Helpers.isNotBlank(number.number)) {
                        result.add(contact);
                    }
                }
            }
        }

        if (result.size() > 0) {
            return result;
        }
        return null;
    }
}
