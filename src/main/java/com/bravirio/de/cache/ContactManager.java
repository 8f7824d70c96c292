/*
 * Keeps an in-memory phone book in static fields that every instance shares. contacts and
 * dialinContacts are SparseArrayCompat maps keyed by integer, and bravirioContacts is a list
 * rebuilt from GetDialinListEntry items. Callers fill the maps through addContact, setContacts and
 * setDialinContacts. loadContacts keeps only entries whose formatted number is already in
 * contacts, so it must run after contacts is filled. The lookup methods match a filter against
 * lowercased display names by prefix or substring, and against phone numbers after
 * prepareFilterNumber. A boolean flag picks which map to read.
 */
package com.bravirio.de.cache;

import android.content.Context;

import androidx.collection.SparseArrayCompat;
import com.bravirio.de.db.ContactDatabase;
import com.bravirio.de.json.entities.GetDialinListEntry;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.Phone;
import com.bravirio.de.utils.PhoneNumberUtils2;
import app.chat.inject.AppHelpers.Helpers;

import java.util.ArrayList;
import java.util.Collections;

public final class ContactManager {
    private static final String TAG = ContactManager.class.getName();
    private static ContactManager instance = null;
    /**
     * Only setLoaded changes this; no method in this class sets it by itself.
     */
    private static boolean loaded = false;

    /**
     * Only loadContacts fills this and searchContacts reads it. getBravirioContacts hands out this
     * same list object, so callers see later reloads.
     */
    private static ArrayList<Contact> bravirioContacts = new ArrayList<Contact>();
    /**
     * Holds contacts whose first phone is primary, keyed by sortKey when filled through
     * addContact; setContacts can replace the whole map.
     */
    private static SparseArrayCompat<Contact> contacts = new SparseArrayCompat<Contact>(10);
    /**
     * Holds every contact passed to addContact, keyed by sortKey, or the list given to
     * setDialinContacts, keyed by sorted position; both key schemes share this one map.
     */
    private static SparseArrayCompat<Contact> dialinContacts = new SparseArrayCompat<Contact>(10);

    private ContactManager() {
        super();
        instance = this;
    }

    public static ContactManager getInstance() {
        return instance == null ? new ContactManager() : instance;
    }

    /**
     * The flag picks the map: true reads contacts and false reads dialinContacts. Results come in
     * ascending key order, and null values are skipped.
     */
    public ArrayList<Contact> listFavoriteContacts(boolean searchContacts) {
        ArrayList<Contact> result = new ArrayList<Contact>();
        if (searchContacts) {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(contacts.keyAt(i)) != null && contacts.get(contacts.keyAt(i)).favorite) {
                    result.add(contacts.get(contacts.keyAt(i)));
                }
            }
        }
        else {
            for (int i = 0; i < dialinContacts.size(); i++) {
                if (dialinContacts.get(dialinContacts.keyAt(i)) != null && dialinContacts.get(dialinContacts.keyAt(i)).favorite) {
                    result.add(dialinContacts.get(dialinContacts.keyAt(i)));
                }
            }
        }
        return result;
    }

    public void setLoaded(boolean _loaded) {
        loaded = _loaded;
    }

    public boolean isEmpty() {
        // Looks at contacts only; dialinContacts and bravirioContacts are not counted.
        return contacts.size() > 0 ? false : true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int size() {
        return isEmpty() ? 0 : contacts.size();
    }

    /**
     * When contacts is null or contacts.size() is not positive, this returns a new SparseArrayCompat(10) instead of
     * the stored field. Writes into that object do not reach this manager.
     */
    public SparseArrayCompat<Contact> getContacts() {
        return contacts != null && contacts.size() > 0 ? contacts : new SparseArrayCompat<Contact>(10);
    }

    public void setContacts(SparseArrayCompat<Contact> _contacts) {
        if (_contacts != null) {
            // The caller's map becomes the stored field itself, so changes the caller makes later
            // show up here. Null keeps the current map.
            contacts = _contacts;
        }
    }

    /**
     * The caller's list is sorted in place with NullsLastNameComparator. Each contact is passed to
     * dialinContacts.append with its position after sorting (0, 1, 2, ...), not with its sortKey as
     * addContact does.
     */
    public void setDialinContacts(ArrayList<Contact> _contacts) {
        // The map is cleared before the empty check, so a null or empty list leaves dialinContacts
        // empty.
        dialinContacts.clear();
        if (Helpers.isNonEmptyList(_contacts)) {
            Collections.sort(_contacts, new NullsLastNameComparator(this));
            for (int i = 0; i < _contacts.size(); i++) {
                try {
                    // Keys rise 0, 1, 2, so append always adds at the end and the map keeps the
                    // sorted order.
                    dialinContacts.append(i, _contacts.get(i));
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

        // _filter is matched against names and _sanitizedFilter against numbers. For example,
        // filter "mi" matches "Anna Miller" through the word "miller".
        String _filter = new String(filter).toLowerCase();
        String _sanitizedFilter = PhoneNumberUtils2.prepareFilterNumber(filter);
        ArrayList<Contact> result = new ArrayList<Contact>();

        contactLoop:
        for (Contact contact : bravirioContacts) {
            if (contact != null && Helpers.isNonEmptyList(contact.phones)) {
                if (Helpers.isNotBlank(_filter) && Helpers.isNotBlank(contact.displayName)) {
                    if (contact.displayName.toLowerCase().startsWith(_filter)) {
                        result.add(contact);
                        // A name hit adds the contact and skips the number check, so no contact is
                        // added twice.
                        continue;
                    }
                    else {
                        for (String token : contact.displayName.toLowerCase().split(" ")) {
                            if (token != null && token.startsWith(_filter)) {
                                result.add(contact);
                                continue contactLoop;
                            }
                        }
                    }
                }
                // Reached only when the name is blank or did not match. The phone found must also
                // have a non-blank number field.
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

    public void addContact(Contact _contact) {
        // Contacts that are null or whose sortKey fails isValidInt are dropped without notice.
        if (_contact == null || !Helpers.isValidInt(_contact.sortKey)) return;
        // append falls back to put when the key is not above every existing key, so a repeated
        // sortKey replaces the earlier contact.
        dialinContacts.append(_contact.sortKey, _contact);
        // Only the first phone is checked, so a contact whose primary phone is not first stays out
        // of contacts.
        if (Helpers.isNonEmptyList(_contact.phones) && _contact.phones.get(0).primary) {
            contacts.append(_contact.sortKey, _contact);
        }
    }

    public ArrayList<Phone> findNumbers(String filter) {
        if (Helpers.isBlank(filter)) {
            throw new NullPointerException("Cannot find contacts by filter with null as argument!");
        }

        String _filter = new String(filter).toLowerCase();
        String _sanitizedFilter = PhoneNumberUtils2.prepareFilterNumber(filter);
        ArrayList<Phone> result = new ArrayList<Phone>();

        // Only dialinContacts is searched. Unlike searchContacts, an empty list comes back when
        // nothing matches, not null.
        for (int i = 0; i < dialinContacts.size(); i++) {
            Contact contact = dialinContacts.get(dialinContacts.keyAt(i));
            if (contact != null && Helpers.isNonEmptyList(contact.phones)) {
                // Name matching here uses contains, not a prefix: filter "ill" matches "Anna
                // Miller", and then every non-null phone of that contact is returned.
                if (Helpers.isNotBlank(_filter) && Helpers.isNotBlank(contact.displayName)
                        && contact.displayName.toLowerCase().contains(_filter)) {
                    for (Phone phone : contact.phones) {
                        if (phone != null) {
                            // Writes the display name into the Phone object the contact holds, so
                            // the change stays visible through the maps after this call.
                            phone.normalizedNumber = contact.displayName;
                            result.add(phone);
                        }
                    }
                }
                else if (Helpers.isNotBlank(_sanitizedFilter)) {
                    ArrayList<Phone> matchingNumbers = new ArrayList<Phone>();
                    if (Helpers.isNonEmptyList(contact.phones)) {
                        for (Phone phone : contact.phones) {
                            // A phone matches when "+" plus its formattedNumber starts with the
                            // prepared filter. For example, formattedNumber "4930123" becomes
                            // "+4930123", which a prepared filter of "+4930" matches.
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
        bravirioContacts.clear();

        // Collects the formattedNumber of every non-null phone in contacts. With contacts empty
        // this list stays empty and no entry is kept.
        ArrayList<String> contactNumbers = new ArrayList<String>();
        Contact contact;
        for (int i = 0; i < contacts.size(); i++) {
            contact = contacts.get(contacts.keyAt(i));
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

            // Stores the home-formatted number on the entry itself, so this call changes the
            // caller's entries.
            number.normalizedNumber = PhoneNumberUtils2.formatHomeNumber(number.getDestinationNumber());
            if (Helpers.isBlank(number.normalizedNumber)) {
                continue;
            }
            else if (!contactNumbers.contains(number.normalizedNumber)) {
                continue;
            }

            if (PhoneNumberUtils2.isValidNumberForHome(number.getDestinationNumber())) {
                // Builds a primary phone whose formattedNumber is the value that matched contacts;
                // its normalizedNumber holds the entry's name.
                Phone phone = new Phone();
                phone.kind = Phone.defaultKind;
                phone.countryCode = number.getCca3();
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
                // The entry id becomes sortKey, the origin is kept in email, and the new contact
                // is marked favorite.
                newContact.sortKey = number.getId();
                newContact.email = number.getOrigin();
                newContact.favorite = true;
                newContact.notes = number.getName();

                if (number.getOrigin().equals("my.calling.example")) {
                    bravirioContacts.add(newContact);
                }

                newContact = null;
            }
        }

        // Sorting is skipped for zero or one entries, since there is nothing to order.
        if (bravirioContacts.size() > 1) {
            Collections.sort(bravirioContacts, new NameComparator(this));
        }
    }

    /**
     * Null throws NullPointerException. A sortKey failing isValidInt changes nothing and returns
     * false. Each collection is handled on its own: it is updated only when its get(sortKey, null)
     * is non-null. The result is true if either collection was updated.
     */
    public boolean updateContact(Contact contact) {
        if (contact == null) {
            throw new NullPointerException("Cannot update contact that is null!");
        }

        boolean result = false;

        if (Helpers.isValidInt(contact.sortKey)) {
            Contact existingDialinContact = dialinContacts.get(contact.sortKey, null);
            Contact existingContact = contacts.get(contact.sortKey, null);

            boolean found = false;
            if (existingDialinContact != null) {
                if (dialinContacts.get(contact.sortKey, null) != null) {
                    dialinContacts.remove(contact.sortKey);
                    found = true;
                }

                if (found) {
                    // The given object replaces the stored one as a whole; no fields of the old
                    // contact are merged in.
                    dialinContacts.put(contact.sortKey, contact);
                    result = true;
                }
            }
            if (existingContact != null) {
                found = false;
                if (contacts.get(contact.sortKey, null) != null) {
                    contacts.remove(contact.sortKey);
                    found = true;
                }

                if (found) {
                    contacts.put(contact.sortKey, contact);
                    result = true;
                }
            }
        }

        return result;
    }

    public ArrayList<Contact> listAllContacts(boolean searchContacts) {
        ArrayList<Contact> result = new ArrayList<Contact>();
        // Unlike listFavoriteContacts, null values are added as well. Order is by ascending key.
        if (searchContacts) {
            for (int i = 0; i < contacts.size(); i++) {
                result.add(contacts.get(contacts.keyAt(i)));
            }
        }
        else {
            for (int i = 0; i < dialinContacts.size(); i++) {
                result.add(dialinContacts.get(dialinContacts.keyAt(i)));
            }
        }
        return result;
    }

    public Contact findContactByNumber(String number) {
        if (Helpers.isBlank(number)) {
            throw new NullPointerException("Cannot find contact by number with null as argument!");
        }

        Contact contact;
        Phone phone;
        // Contacts are scanned in ascending key order and the first match is returned, so when
        // numbers are shared the lowest key wins.
        for (int i = 0; i < dialinContacts.size(); i++) {
            contact = dialinContacts.get(dialinContacts.keyAt(i));
            if (contact != null) {
                if (Helpers.isBlank(number)) {
                    throw new NullPointerException("Cannot match number that is null!");
                }

                phone = null;
                if (Helpers.isNotBlank(number) && Helpers.isNonEmptyList(contact.phones)) {
                    for (Phone phoneNumber : contact.phones) {
                        // The input is compared with equalsIgnoreCaseTrimmed against both number
                        // and formattedNumber; either match ends the phone loop.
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
     * Returns the first phone whose formattedNumber with a leading "+" starts with or equals
     * number, or null if none does. contact must not be null.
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

    public ArrayList<Contact> filterContacts(String filter, boolean searchContacts, boolean favorite) {
        if (Helpers.isBlank(filter)) {
            throw new NullPointerException("Cannot find contacts by filter with null as argument!");
        }

        // A clone is filtered, so removing non-favorites never touches the stored maps.
        SparseArrayCompat<Contact> contactsAndStandardName;
        if (searchContacts) {
            if (favorite) {
                contactsAndStandardName = contacts.clone();
                // The loop walks the original map while it removes from the clone, so indices into
                // the original stay valid.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(contacts.keyAt(i)) != null && !contacts.get(contacts.keyAt(i)).favorite) {
                        contactsAndStandardName.remove(contacts.keyAt(i));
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
                for (int i = 0; i < dialinContacts.size(); i++) {
                    if (dialinContacts.get(dialinContacts.keyAt(i)) != null && !dialinContacts.get(dialinContacts.keyAt(i)).favorite) {
                        contactsAndStandardName.remove(dialinContacts.keyAt(i));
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

        // The same matching as in searchContacts, but over the chosen map instead of
        // bravirioContacts.
        contactLoop:
        for (int i = 0; i < contactsAndStandardName.size(); i++) {
            contact = contactsAndStandardName.get(contactsAndStandardName.keyAt(i));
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
                                continue contactLoop;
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
        // Returns null, not an empty list, when nothing matches, as searchContacts does.
        return null;
    }
}
