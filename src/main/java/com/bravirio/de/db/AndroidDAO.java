package com.bravirio.de.db;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.gui.fragments.views.ContactFormView;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.Phone;
import com.bravirio.de.model.StoredValue;
import com.bravirio.de.utils.PhoneNumberUtils2;

import androidx.collection.SparseArrayCompat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Reads from and writes to the Android contacts and call log providers. Most methods log
 * exceptions and return an empty result, null or -1 instead of throwing.
 */
public class AndroidDAO {
	
	private static final String TAG = AndroidDAO.class.getCanonicalName();
	
	private ContentResolver contentResolver;
	private Context context;
    private ContentResolver cr;
    private final ArrayList<String> normalizedForeignNumbers;
    
    public AndroidDAO(Context context) {
        // Every query and write in this class goes through the resolver taken here;
        // getContentResolver returns a different field.
        cr = context.getContentResolver();
        contentResolver = cr;
        this.context = context;
        normalizedForeignNumbers = new ArrayList<>();
    }

	/**
	 * Adds a {@link Contact} to Android's contact database
	 * @param context The application {@link Context}
	 * @param completeFullName The complete full name
	 * @param displayName The given name
	 * @param company The family name
	 * @param phone The given phone number
	 * @param phoneType The {@link ContactFormView.PhoneType} of this phone number
	 * @param email The email address
	 * @param addressType The {@link ContactFormView.AddressType} of this email address
	 * @param isFavorite <b>true</b> if this contact is favorite, <b>false</b> otherwise
	 * @param photoData The corresponding photo as byte array
	 * @return A new {@link Contact} or null
	 */
    public Contact addContact(Context context,
                              String completeFullName,
                              String displayName,
                              String company,
                              String phone,
                              ContactFormView.PhoneType phoneType,
                              String email,
                              ContactFormView.AddressType addressType,
                              boolean isFavorite,
                              byte[] photoData) {

		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		int rawInsertIndex = ops.size();
		// Index 0 of the batch is the raw contact, and every data row below refers back to it, so
		// it must stay first. A null account type and name store it as a local contact. Disabled
		// aggregation keeps it from being merged into an existing contact.
		ops.add(ContentProviderOperation.newInsert(
						RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.withValue(RawContacts.STARRED, (isFavorite ? 1:0))
				.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED)
				.build());
		// Full name, given name and family name are written as three separate StructuredName rows
		// of the same raw contact.
		ops.add(ContentProviderOperation.newInsert(
						ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						rawInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, completeFullName)
				.build());
		ops.add(ContentProviderOperation.newInsert(
						ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						rawInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName)
				.build());
		ops.add(ContentProviderOperation.newInsert(
						ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						rawInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, company)
				.build());
		// phoneType must not be null; its code becomes the Phone TYPE.
		ops.add(ContentProviderOperation.newInsert(
						ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						rawInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType.getCode())
				.build());
		// The email row is written only for a non-blank address, and addressType is read only in
		// that case.
		if (AppHelpers.Helpers.isNotBlank(email)) {
			ops.add(ContentProviderOperation.newInsert(
							ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							rawInsertIndex)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA,
							email)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE,
							addressType.getCode())
					.build());
		}
		// The photo row is written only for a non-empty array. It is marked super primary, so it
		// becomes the contact's default photo.
		if (photoData != null && photoData.length > 0) {
			ops.add(ContentProviderOperation.newInsert(
							ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							rawInsertIndex)
					.withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Photo.PHOTO,
							photoData)
					.build());
		}
		try {
			int common_id = 0;
			ContentProviderResult[] res = context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
			// res[0] is the result of the raw contact insert, so this is the raw contact id taken
			// from its URI.
			common_id = Integer.parseInt(res[0].uri.getLastPathSegment());
			Uri contactUri = RawContacts.getContactLookupUri(cr, res[0].uri);
			Contact newContact = new Contact();
			newContact.displayName = completeFullName;
			newContact.firstName = displayName;
			newContact.company = company;
			newContact.sortKey = common_id;
			newContact.lastModified = common_id;
			newContact.favorite = isFavorite;
			// A failure while reading the lookup key is only logged. The contact is still
			// returned, with nickname unset.
			if (contactUri != null) {
					Cursor lookupKeyCursor = null;
                    try {
                      lookupKeyCursor = cr.query(contactUri,
		                        new String[]{ContactsContract.Contacts.LOOKUP_KEY},
		                        null, null, null);
	                  if (lookupKeyCursor != null && lookupKeyCursor.moveToFirst()) {
						  newContact.nickname = lookupKeyCursor.getString(0);
	                  }
                    } catch (Exception e) {
		              e.printStackTrace();
	                } finally {
		              if (lookupKeyCursor != null)
		              lookupKeyCursor.close();
	                }
			}
			Phone dialBackPhone = new Phone();
			dialBackPhone.number = phone;
			dialBackPhone.formattedNumber = PhoneNumberUtils2.formatHomeNumber(phone);
            dialBackPhone.kind = common_id;
            dialBackPhone.normalizedNumber = completeFullName;
			// Retrieve the number's country prefix
			String prefix = PhoneNumberUtils2.getNationalSignificantNumber(phone);
			// Get the country depending on the prefix
			if (AppHelpers.Helpers.isNotBlank(prefix)) {
				dialBackPhone.countryCode = ContactDao.getCountryForNumber(context, prefix);
				if (AppHelpers.Helpers.isNotBlank(dialBackPhone.countryCode))
					dialBackPhone.countryCode = dialBackPhone.countryCode.toLowerCase();
			}
			dialBackPhone.flags = rawInsertIndex;
			dialBackPhone.primary = PhoneNumberUtils2.isValidNumberForHome(phone);
            dialBackPhone.label = context.getResources().getString(phoneType.getLabelResId());
            newContact.phones = new ArrayList<Phone>();
            newContact.phones.add(dialBackPhone);
            return newContact;
        } catch (Exception e1) {
            e1.printStackTrace();
		}
        return null;
    }

    public void addBravirioAccount(Activity activity) {
        Account bravirioAccount = null;
        AccountManager manager =
                (AccountManager) AccountManager.get(activity);
        // This account type string must match the ACCOUNT_TYPE used in addBravirioAccountToContact,
        // or those raw contacts would not belong to this account.
        bravirioAccount = new Account(activity.getResources().getString(R.string.bravirio_org_name), "com.bravirio.de.account");
            // addAccountExplicitly returns false when the account already exists, so syncability
            // is set only when the account is first created.
            if (manager.addAccountExplicitly(bravirioAccount, null, null)) {
                ContentResolver.setIsSyncable(bravirioAccount, ContactsContract.AUTHORITY, 1);
            }
    }

	public void addBravirioAccountToContact(HashMap<Long, ArrayList<Phone>> diffMap) { 
		final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder;
		final ContentResolver resolver = context.getContentResolver();
		for (Long contactId : diffMap.keySet()) {
			final ArrayList<Phone> diffList = diffMap.get(contactId);
			if (AppHelpers.Helpers.isNonEmptyList(diffList)) {
				for (Phone p: diffList) {
					// Each phone gets its own raw contact under the app's account. It is written
					// as the sync adapter, so the provider does not flag the rows as changed for
					// sync.
					builder = ContentProviderOperation.newInsert(AndroidDAO.addCallerIsSyncAdapterParameter(RawContacts.CONTENT_URI, true));
					builder.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DEFAULT);
					builder.withValue(RawContacts.ACCOUNT_NAME, context.getResources().getString(R.string.bravirio_org_name));
					builder.withValue(RawContacts.ACCOUNT_TYPE, "com.bravirio.de.account");
					operationList.add(builder.build());
					
					builder = ContentProviderOperation.newInsert(AndroidDAO.addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true));
					// Back reference 0 points at the raw contact insert just above. That holds
					// only because operationList is cleared after every phone, so each batch
					// starts again at index 0.
					builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
					builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
					builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, p.normalizedNumber);
					operationList.add(builder.build());
					
					builder = ContentProviderOperation.newInsert(AndroidDAO.addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true));
					builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0);
					builder.withValue(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/vnd.com.bravirio.de.profile");
					builder.withValue(ContactsContract.Data.DATA1, p.number);
					builder.withValue(ContactsContract.Data.DATA2, context.getResources().getString(R.string.bravirio_org_name));
					builder.withValue(ContactsContract.Data.DATA3, p.number);
					builder.withValue(ContactsContract.Data.DATA4, p.normalizedNumber);
					operationList.add(builder.build());
					
					builder = ContentProviderOperation.newUpdate(AggregationExceptions.CONTENT_URI);
					builder.withValue(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER);
					// The existing raw contact is found by an exact match on the stored number
					// text, not on its normalized form. KEEP_TOGETHER then shows it and the new
					// raw contact as one contact.
					builder.withValue(AggregationExceptions.RAW_CONTACT_ID1, getRawContactId(p.number));
					builder.withValueBackReference(AggregationExceptions.RAW_CONTACT_ID2, 0);
					operationList.add(builder.build());
					
					// A failed batch is only logged, and the remaining phones are still processed.
					try {
						resolver.applyBatch(ContactsContract.AUTHORITY, operationList);
					} catch (Exception e) {
                        e.printStackTrace();
                    }
					// Clearing keeps each phone in its own batch. Without it, the next batch would
					// resend earlier operations, and every back reference to index 0 would point
					// at the first raw contact.
					operationList.clear(); 
				}
			}
		}
	}

    public int addBravirioContact(Context context, ArrayList<String> numbers, String name) throws RemoteException, OperationApplicationException {

        // The avatar drawable must be a BitmapDrawable, or this cast throws.
        Bitmap bmp = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.bravirio_avatar)).getBitmap();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // The bitmap is compressed to JPEG at quality 70, and the resulting bytes become the Photo
        // row.
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);

        byte[] byteArray = stream.toByteArray();

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        ContentResolver contentResolver;

        int rawInsertIndex = ops.size();

        contentResolver = context.getContentResolver();

        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());

        ops.add(ContentProviderOperation.newInsert(
                        ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,rawInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());

        ops.add(ContentProviderOperation.newInsert(
                        ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,rawInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, byteArray)
                .build());

        // Each number becomes a mobile-type Phone row. An empty list gives a contact with a name
        // and photo but no numbers.
        if (!numbers.isEmpty()) {
            for (String num : numbers) {
                ops.add(ContentProviderOperation.newInsert(
                                ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,num)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
            }
        }

        // Unlike addContact, failures here propagate to the caller. The raw contact's id is
        // returned, so the contact can be deleted after the call.
        ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
        return (int) ContentUris.parseId(results[rawInsertIndex].uri);
    }
	
	private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
		if (isSyncOperation) {
			// CALLER_IS_SYNCADAPTER=true tells the contacts provider the write comes from the sync
			// adapter, so the rows are not marked dirty.
			return uri.buildUpon()
					.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
					.build();
		}
		return uri;
	}

	/**
	 * Adds a status update to every profile data row of the given raw contact
	 * @param resolver The {@link ContentResolver} to use
	 * @param rawContactId The raw contact id whose profile rows are updated
	 */
	private static void updateContactStatus(ContentResolver resolver, long rawContactId) {
		final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder;
		final Uri entityUri = Uri.withAppendedPath(
				ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
				RawContacts.Entity.CONTENT_DIRECTORY);
		final Cursor cursor = resolver.query(entityUri,
				new String[]{RawContacts.SOURCE_ID, RawContacts.Entity.DATA_ID, RawContacts.Entity.MIMETYPE, RawContacts.Entity.DATA1},
				null, null, null);
		try {
			// Only rows with a data id and the app's profile MIME type are touched. Each one gets
			// a status update insert and a DATA3 update on the same data row.
			while (cursor.moveToNext()) {
				if (!cursor.isNull(1)
						&& cursor.getString(2).equals("vnd.android.cursor.item/vnd.com.bravirio.de.profile")) {
					builder = ContentProviderOperation.newInsert(ContactsContract.StatusUpdates.CONTENT_URI);
					builder.withValue(ContactsContract.StatusUpdates.DATA_ID, cursor.getLong(1));
					builder.withValue(ContactsContract.StatusUpdates.STATUS, "00495550100");
					builder.withValue(ContactsContract.StatusUpdates.STATUS_RES_PACKAGE, "com.bravirio.de");
					builder.withValue(ContactsContract.StatusUpdates.STATUS_LABEL, R.string.bravirio_org_name);
					builder.withValue(ContactsContract.StatusUpdates.STATUS_ICON, 2131165647);
					builder.withValue(ContactsContract.StatusUpdates.STATUS_TIMESTAMP, System.currentTimeMillis());
					operationList.add(builder.build());

					builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);
					builder.withSelection(ContactsContract.Data._ID + " = '" + cursor.getLong(1) + "'", null);
					builder.withValue(ContactsContract.Data.DATA3, "00495550100");
					operationList.add(builder.build());
				}
			}
			resolver.applyBatch(ContactsContract.AUTHORITY, operationList)[0].uri.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}
	
    /**
	 * Deletes a {@link Contact} from Android's device database
	 * @param contactId The contact id of the {@link Contact}
	 * @throws OperationApplicationException 
	 * @throws RemoteException 
	 */
    public void deleteContactById(int contactId) throws Exception {
    	final ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
    	
    	// The id is applied to the RawContacts URI, so callers must pass a raw contact id. Only
    	// that raw contact is deleted.
    	operationList.add(ContentProviderOperation.newDelete(
    			ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactId))
			            .build());
    	// Failures propagate to the caller.
    	cr.applyBatch(ContactsContract.AUTHORITY, operationList);
	}
    
    /**
	 * Changes the favorite attribute of a {@link Contact}
	 * @param contact The {@link Contact} to be modified
	 * @return <b>true</b>, if operation succeeded, <b>false</b> otherwise
	 */
    public boolean changeFavoriteContact(Contact contact) {
    	final ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.STARRED, (contact.favorite ? 1:0));
		int res = 0;
		// lookupContact resolves the lookup key, so the contact is found even if its id changed
		// after re-aggregation. The result is false when it cannot be resolved or no row was
		// updated.
		Uri lookupUri = ContactsContract.Contacts.lookupContact(cr, 
				         ContactsContract.Contacts.getLookupUri(contact.sortKey, contact.nickname));
		if (lookupUri != null)
			res = cr.update(lookupUri, values, null, null);
		return (res > 0);	
	}

    /**
     * Retrieves all {@link Contact}s with all of their phone numbers from the phone contacts database
     *
     * @return All {@link Contact}s with phone numbers, keyed by their contact id
     */
    public SparseArrayCompat<Contact> getAllContactList() {
       final ArrayList<Integer> contactHashs = new ArrayList<>();
       final SparseArrayCompat<Contact> contacts = new SparseArrayCompat<>(10);
       try {
          final ArrayList<Phone> phoneNumbers = getAllPhoneNumbers();
          final ArrayList<Contact> contactNames = getAllContactNames();
          int hash;
          if (AppHelpers.Helpers.isNonEmptyList(contactNames) && AppHelpers.Helpers.isNonEmptyList(phoneNumbers)) {
              for (Contact contact : contactNames) {
               if (contact == null || !AppHelpers.Helpers.isValidInt(contact.sortKey))
              	continue;
               // The hash covers the display name and every matching normalized number, in cursor
               // order. A later contact with the same name and the same numbers in the same order
               // hashes equal and is dropped. Unrelated contacts can also collide.
               hash = addHash(1, contact.displayName);
               for (Phone phone : phoneNumbers) {
            	   if (phone == null)
            		   continue;
            	   if (AppHelpers.Helpers.intsEqualSafe(phone.kind, contact.sortKey)) {
            	       if (AppHelpers.Helpers.isNotBlank(contact.displayName))
                          phone.normalizedNumber = contact.displayName;
            	      contact.addPhoneNumber(phone);
                      hash = addHash(hash, phone.formattedNumber);
            	   }
               } // for-loop for all phones
               // Contacts with no phone row are left out, and their hash is not recorded.
               if (!contactHashs.contains(hash) && AppHelpers.Helpers.isNonEmptyList(contact.phones)) {
                contacts.append(contact.sortKey, contact);
                contactHashs.add(hash);
               }
              } // for-loop for all contacts
          }
        } catch (Exception ex1) {
          ex1.printStackTrace();
        }
        return contacts;
    }

    /**
     * Retrieves a {@link List} including all phone contact names from the phone contacts database
     *
     * @return a {@link List} including all phone contact names from the phone contacts database
     */
    @SuppressWarnings("linelength")
    public ArrayList<Contact> getAllContactNames() {
        final String[] projection = new String[] {PhoneLookup._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED, ContactsContract.Contacts.LOOKUP_KEY};
        // Only contacts that the provider marks as having a phone number are read.
        final String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
        Cursor cursor = null;
        final ArrayList<Contact> contacts = new ArrayList<Contact>();
        final HashMap<String, ContentValues> temp = getFullContactNameIfNameIsNull();
        String contact_id;
        String display_name;
        int starred;
        try {
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                	    try {
	                   if (!cursor.isNull(0)) {
		                      contact_id = cursor.getString(0).trim();
		                      display_name = cursor.getString(1);
		                      // A contact id missing from the name map makes get return null. The
		                      // call then throws, and the empty catch below drops that contact.
		                      String added_name = temp.get("" + contact_id).getAsString("firstname");
		                      String last_name = temp.get("" + contact_id).getAsString("lastname");
		                      starred = cursor.getInt(2);
		                      final Contact con = new Contact();
		                      con.sortKey = Integer.parseInt(contact_id);
		                      con.displayName = display_name;
		                      con.firstName = added_name;
		                      // The name map always stores lastname as an empty string, so
		                      // company ends up empty here.
		                      con.company = last_name;
		                      con.favorite = (starred == 1 ? true:false);
		                      con.nickname = cursor.getString(3);
		                      contacts.add(con);
	                   }
                	    } catch (Exception e) { } // do nothing
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contacts;
    }

    /**
     * Returns the normalized forms of foreign numbers, with duplicates kept. A failing row is
     * logged and skipped.
     */
    public ArrayList<String> getAllNormalizedForeignNumbers() {
        final String TEL = ContactsContract.CommonDataKinds.Phone.NUMBER;
        final String[] projection = new String[]
                {TEL };
        Cursor cursor = null;
        final ArrayList<String> numbers = new ArrayList<>();
        try {
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String raw_number;
                String tel;
                do {
                    try {
                        if (!cursor.isNull(0)) {
                            raw_number = cursor.getString(0).trim();
	                          if (!AppHelpers.Helpers.isBlank(raw_number)) {
	                            tel = PhoneNumberUtils2.formatHomeNumber(raw_number);
	                            if (!AppHelpers.Helpers.isBlank(tel)) {
                                    boolean isForeign = PhoneNumberUtils2.isValidNumberForHome(raw_number);
                                    if (isForeign)
                                        numbers.add(tel);
                                }
	                          }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return numbers;
    }

    /**
     * Retrieves a {@link List} including all contact phone numbers from the phone contacts database
     *
     * @return A {@link List} including all contact phone numbers from the phone contacts database
     */

    public ArrayList<Phone> getAllPhoneNumbers() {
        final String TEL = ContactsContract.CommonDataKinds.Phone.NUMBER;
        final String TEL_TYPE = ContactsContract.CommonDataKinds.Phone.TYPE;
        final String[] projection = new String[]
                {TEL, TEL_TYPE, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, PhoneLookup._ID};
        Cursor cursor = null;
        final ArrayList<Phone> realNumbers = new ArrayList<>();
        final LinkedHashMap<String, String> countryPrefixes = ContactDao.loadPrefixMap(context);
        String raw_number;
        String tel;
        String tel_type;
        int contact_id;
        int id;
        try {
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                    // Rows with no number or no type are skipped. A failure on one row is logged
                    // and the loop moves on to the next.
                    if (!cursor.isNull(0) && !cursor.isNull(1)) {
                            raw_number = cursor.getString(0).trim();
                            tel_type = cursor.getString(1);
                            contact_id = cursor.getInt(2);
                            id = cursor.getInt(3);
                            final Phone telephone = new Phone();
                            telephone.label = tel_type;
                            telephone.number = raw_number;
                            telephone.kind = contact_id;
                            telephone.flags = id;
                            tel = PhoneNumberUtils2.formatHomeNumber(raw_number);
                            telephone.formattedNumber = tel;
                            // Rows whose raw or normalized number is blank are dropped.
                            if (!AppHelpers.Helpers.isBlank(telephone.number) && !AppHelpers.Helpers.isBlank(tel)) {
                              // Country defaults to the user's own country. It is replaced only
                              // for numbers written with "+" or with one of the configured exit
                              // codes.
                              telephone.countryCode = AppPreferences.getCountry3LetterCode();
                              boolean isInternational = false;
                              final String[] exitCodes = AppPreferences.getExitCodes();
                              for (String exitCode: exitCodes) {
                            	  if (raw_number.startsWith(exitCode)) {
                            		  isInternational = true;
                            		  break;
                            	  }
                              }
                              if (raw_number.startsWith("+") || isInternational) {
                            	  // The first prefix in the map's iteration order that starts the
                            	  // normalized number wins. So the order returned by
                            	  // loadPrefixMap decides between overlapping prefixes.
                            	  for (String prefix: countryPrefixes.keySet()) {
                            		  if (tel.startsWith(prefix)) {
                            			  telephone.countryCode = countryPrefixes.get(prefix);
                            			  break;
                            		  }
                            	  }
                              }
                              boolean isForeign = PhoneNumberUtils2.isValidNumberForHome(raw_number);
                              if (isForeign) {
                            	  telephone.primary = true;
                            	  // This adds to a field that accumulates across calls; nothing in
                            	  // this class clears it.
                            	  normalizedForeignNumbers.add(telephone.formattedNumber);
                              } else {
                            	  telephone.primary = false;
                              }
                              realNumbers.add(telephone);
                            }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return realNumbers;
    }

    /**
     * Retrieves a {@link List} including the latest call logs of a given {@link Contact}
     *
     * @param contact The {@link Contact} whose corresponding call logs to be retrieved
     * @return A {@link List} including at most three call logs of a given {@link Contact}
     * @throws Exception
     */
    public ArrayList<StoredValue> getCallLogsById(Contact contact) throws Exception {
        final String[] projection = new String[]{Calls.NUMBER, Calls.TYPE, Calls.DATE, Calls.DURATION};
        Cursor cursor = null;
        final ArrayList<StoredValue> calls = new ArrayList<StoredValue>();
        final ArrayList<String> phoneNumbers = new ArrayList<String>();
        for (Phone phone : contact.phones) {
        	phoneNumbers.add(phone.formattedNumber);
        }
        try {
            // Calls are read newest first, and the loop stops after three matches. The result
            // therefore holds at most the three latest calls involving any of the contact's
            // numbers.
            cursor = cr.query(Calls.CONTENT_URI, projection, null, null, Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                    do {
                    	if (AppHelpers.Helpers.isNotBlank(cursor.getString(0))) {
                        // Normalized call log numbers are compared with the contact's formattedNumber
                        // values, which formatHomeNumber also produced.
                        if (phoneNumbers.contains(PhoneNumberUtils2.formatHomeNumber(cursor.getString(0)))) {
                            final StoredValue call = new StoredValue();
                            call.name = cursor.getString(0);
                            call.count = cursor.getInt(1);
                            call.timestamp = cursor.getLong(2);
                            cursor.getLong(3);
                            calls.add(call);
                            if (calls.size()>=3)
                            	break;
                        }
                    	}
                    } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return calls;
    }

    /**
     * Retrieves a contact id by a given email address
     *
     * @param email The given email address
     * @return The id of the contact which owns this email address, or -1
     */
	public long getContactIdByEmail(String email) {
        int contact_id;
        Cursor cursor = null;
        if (AppHelpers.Helpers.isNotBlank(email)) {
	        // The lookup URI matches by address, and the first contact found wins. The result is
	        // -1 for a blank address, no match or a failed query.
	        final Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(email));
	        final String[] projection = new String[]
	                {ContactsContract.CommonDataKinds.Email.CONTACT_ID};
		        try {
		            cursor = cr.query(uri, projection, null, null, null);
		            if (cursor != null && cursor.moveToFirst()) {
		                if (!cursor.isNull(0)) {
		                    contact_id = cursor.getInt(0);
		                    return contact_id;
		                }
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            if (cursor != null)
		                cursor.close();
		        }
        }
        return -1;
    }
    
    /**
     * Retrieves a contact id by a given email address
     *
     * @param email The given email address
     * @return The id of the contact which owns this email address, or -1
     */
	public long getContactIdByEmailHoneycomb(String email) {
        String selection;
        final String[] projection = new String[]
                {ContactsContract.CommonDataKinds.Email.CONTACT_ID};
        int contact_id;
        Cursor cursor = null;
        if (AppHelpers.Helpers.isNotBlank(email)) {
	        	// sqlEscapeString quotes and escapes the address, so this is an exact string
	        	// comparison on DATA.
	        	selection = ContactsContract.CommonDataKinds.Email.DATA + " = " + DatabaseUtils.sqlEscapeString(email);
		        try {
		            cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
		            		          projection, selection,
			                          null, null);
		            if (cursor != null && cursor.moveToFirst()) {
		                if (!cursor.isNull(0)) {
		                    contact_id = cursor.getInt(0);
		                    return contact_id;
		                }
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            if (cursor != null)
		                cursor.close();
		        }
        }
        return -1;
    }

    /**
     * Retrieves all {@link Contact}s with foreign phone numbers from the phone contacts database
     * and hands the contacts with all their numbers to the {@link ContactManager}
     *
     * @return All {@link Contact}s with foreign phone numbers, keyed by their contact id
     */
    public SparseArrayCompat<Contact> getContactList() {
       final ArrayList<Integer> contactHashs = new ArrayList<>();
       final SparseArrayCompat<Contact> contacts = new SparseArrayCompat<>(10);
       final ArrayList<Contact> dialinContacts = new ArrayList<>();
       Contact dialinContact;
       try {
          final ArrayList<Phone> phoneNumbers = getAllPhoneNumbers();
          final ArrayList<Contact> contactNames = getAllContactNames();
          int hash;
          if (AppHelpers.Helpers.isNonEmptyList(contactNames) && AppHelpers.Helpers.isNonEmptyList(phoneNumbers)) {
              for (Contact contact : contactNames) {
               if (contact == null || !AppHelpers.Helpers.isValidInt(contact.sortKey))
              	continue;
               hash = addHash(1, contact.displayName);
               // The clone collects all of the contact's numbers, while the original keeps only
               // foreign ones. Both share the same Phone objects, so the name set below shows up
               // in both.
               dialinContact = contact.clone();
               for (Phone phone : phoneNumbers) {
            	   if (phone == null)
            		   continue;
            	   if (AppHelpers.Helpers.intsEqualSafe(phone.kind, contact.sortKey)) {
            	       if (AppHelpers.Helpers.isNotBlank(contact.displayName))
                          phone.normalizedNumber = contact.displayName;
            	      // Only foreign numbers go to the returned contact
            	      if (phone.primary)
            	    	  contact.addPhoneNumber(phone);
            	      // Anyway, add Phone instance to dialinContact
            	      dialinContact.addPhoneNumber(phone);
                      hash = addHash(hash, phone.formattedNumber);
            	   }
               } // for-loop for all phones
               // One duplicate check guards both outputs. A contact with no foreign number can
               // still reach the dial-in list.
               if (!contactHashs.contains(hash)) {
                if (AppHelpers.Helpers.isNonEmptyList(contact.phones))
                    contacts.append(contact.sortKey, contact);
                if (AppHelpers.Helpers.isNonEmptyList(dialinContact.phones))
                    dialinContacts.add(dialinContact);
                contactHashs.add(hash);
               }
              } // for-loop for all contacts	
          }
        } catch (Exception ex1) {
          ex1.printStackTrace();
        }
        // This runs even after a failure. The manager then gets whatever was gathered before the
        // exception, possibly an empty list.
        ContactManager.getInstance().setDialinContacts(dialinContacts);
        return contacts;
    }

	/**
	 * Retrieves a contact Id and name by a given (raw) Phone number
	 * @param telephone The (raw) phone number to search for
	 * @return A {@link Contact} instance which includes the found contact Id and name
	 */
	public Contact getContactNameAndIdByNumber(String telephone) {
		// This starts as a "not found" result with contactId -1. It is returned unchanged for a
		// blank number or an unknown contact.
		final Contact directDialContact = new Contact();
		directDialContact.lastModified = -1;
		directDialContact.displayName = null; // We have to set it as null. Otherwise, the UI fills in the display name as empty
		String normalizedNumber;
		long contactId;
		if (AppHelpers.Helpers.isNotBlank(telephone)) {
			normalizedNumber = PhoneNumberUtils2.formatHomeNumber(telephone);
			contactId = PhoneNumberDatabase.findContactId(context,normalizedNumber);
				if (contactId != -1) {
					directDialContact.lastModified = contactId;
					final String projection[] = {ContactsContract.Contacts.DISPLAY_NAME};
					Cursor cursor = null;
					String displayName;
		            try {
		              cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
		            		                      projection,
		                                          ContactsContract.Contacts._ID + " = ?",
				                                  new String[]{String.valueOf(contactId)},
			                                      null);
						          if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
						            displayName = cursor.getString(0);
						            directDialContact.displayName = displayName;
						          }
		            } catch (Exception e) {
		              e.printStackTrace();
		            } finally {
		              if (cursor != null)
			            cursor.close();
		            }
			}
		}
		return directDialContact;
	}

	public ContentResolver getContentResolver() {
		return contentResolver;
	}
	
	/**
	 * Retrieves a {@link Contact}'s display name by a given contact Id
	 * @param contactId The given contact Id of the {@link Contact} to look up
	 * @return A {@link Contact}'s display name by a given contact Id
	 */
	public String getDisplayNameById(long contactId) {
		final String selection = ContactsContract.Contacts._ID + "=" + contactId;
		final String projection[] = {ContactsContract.Contacts.DISPLAY_NAME};
		Cursor cursor = null;
		String displayName;
		try {
			cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
		                      projection,
	                          selection,
			                  null,
                              null);
			// The result is null when no contact has this id or its name is null.
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				displayName = cursor.getString(0);
				return displayName; 
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

    /**
     * Retrieves a {@link HashMap} including all {@link ContentValues} of contacts whose name are saved in different fields of Android's contact database
     *
     * @return A {@link HashMap} including all {@link ContentValues} of contacts whose name are saved in different fields of Android's contact database
     */

    public HashMap<String, ContentValues> getFullContactNameIfNameIsNull() {
        final HashMap<String, ContentValues> contactNameMap = new HashMap<String, ContentValues>();
        String contactId = null;

        final Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null);

        if (cursor.getCount() > 0) {
            String displayname = null;
            String number = null;
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                displayname = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                final String hasPhone = cursor
                        .getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // Only contacts with at least one phone number get an entry. Keys are contact ids
                // as strings, matching the lookup in getAllContactNames.
                if (Integer.parseInt(hasPhone) > 0) {
                    final Cursor cursor1 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    // After the loop, number holds the contact's last phone row.
                    while (cursor1.moveToNext()) {
                        number = cursor1.getString(cursor1
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    cursor1.close();

                    // to get organization
                    String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] orgWhereParams = new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
                    final Cursor cursor2 = cr.query(ContactsContract.Data.CONTENT_URI, null,
                            orgWhere, orgWhereParams, null);
                    String organizationname;
                    if (cursor2.moveToFirst()) {
                        organizationname = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                    } else {
                        organizationname = null;
                    }
                    cursor2.close();
                    final ContentValues values = new ContentValues();
                    if (organizationname != null) {
                        if (displayname.equals(organizationname) && AppHelpers.Helpers.equalsIgnoreCaseTrimmed(displayname, organizationname)) {
                            values.put("firstname", organizationname);
                        }
                        // Every branch stores lastname as an empty string.
                        values.put("lastname", "");
                    } else if (displayname.equals(number) && AppHelpers.Helpers.equalsIgnoreCaseTrimmed(displayname, organizationname)) {
                        values.put("firstname", number);
                        values.put("lastname", "");
                    } else {
                        values.put("firstname", displayname);
                        values.put("lastname", "");
                    }
                    if (contactId != null) {
                        contactNameMap.put(contactId, values);
                    }
                }
            }
        }
        cursor.close();
        return contactNameMap;
    }

	/**
	 * Retrieves the id of the latest call log entry after a given time stamp whose number matches the given number
	 * @param searchNumber The phone number to look for
	 * @param timeStamp The time stamp the call log entry has to be newer than
	 * @return The id of the matching call log entry, or -1
	 * @throws Exception
	 */
	public long getLastBravirioCallLogId(String searchNumber, long timeStamp) throws Exception {
		final String where = Calls.DATE+">?";
		final String sortOrder = Calls.DATE + " ASC";
		final String[] selectionArgs = {String.valueOf(timeStamp)};
        Cursor cursor = null;
        String tel;
		// Both sides are normalized before the comparison, so differences in formatting do not
		// prevent a match.
		searchNumber = PhoneNumberUtils2.formatHomeNumber(searchNumber);
        try {
            cursor = cr.query(Calls.CONTENT_URI, 
            		          new String[]{Calls._ID, Calls.NUMBER}, 
            		          where, 
            		          selectionArgs, 
            		          sortOrder);
            if (cursor != null && cursor.getCount()>0) {
            	// Rows are sorted by ascending date, so walking back from the last row checks the
            	// newest calls first. The result is the newest matching entry strictly after
            	// timeStamp.
            	if (cursor.moveToLast()) {
                    do {
                        if (AppHelpers.Helpers.isNotBlank(cursor.getString(1))) {
                            tel = PhoneNumberUtils2.formatHomeNumber(cursor.getString(1));
                            if (AppHelpers.Helpers.equalsIgnoreCaseTrimmed(searchNumber, tel)) {
                            	return cursor.getLong(0); 
                            }
                        }
                    } while (cursor.moveToPrevious());	
            	}
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return -1;
	}

	/**
	 * Retrieves a new {@link Contact} representing the private user's profile
	 * @return A new {@link Contact} representing the private user's profile or null
	 */
	public Contact getProfileICS() {
		final Contact contact = new Contact();
	    final String[] projection = new String[]{ ContactsContract.Profile._ID,
                                                ContactsContract.Profile.DISPLAY_NAME,
                                                ContactsContract.CommonDataKinds.StructuredName.PHOTO_URI};
	    Cursor cursor = null;
	    try {
		      cursor = cr.query(ContactsContract.Profile.CONTENT_URI, projection, null, null, null);
			  // The result is null when there is no profile row or the query fails.
			  if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				  contact.lastModified = cursor.getLong(0);
				  contact.displayName = cursor.getString(1);
				  contact.photoUri = cursor.getString(2);
			  } else { 
				  return null;
			  }
	    } catch (Exception e) {
	    	  e.printStackTrace();
	    	  return null;
	    } finally {
	    	  if (cursor != null)
	    		  cursor.close();
	    }
	    return contact;
	}

	/**
	 * Retrieves the photo {@link Bitmap} of the private user's profile
	 * @param photoUri The photo uri of the private user's profile
	 * @return The photo {@link Bitmap} of the private user's profile
	 */
	public Bitmap getProfileImageICS(String photoUri) {
		Bitmap bitmap = null;
		try {
			// The result is null when the uri cannot be parsed, opened or decoded.
			final Uri imageUri = Uri.parse(photoUri);
		    final InputStream imageStream = cr.openInputStream(imageUri);
		    try {
		        bitmap = BitmapFactory.decodeStream(imageStream);
		    } finally {
		        if (imageStream != null)
		            imageStream.close();
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return bitmap;
	}

    /**
     * Standard 31-based string hash combining: null adds 0, and int overflow wraps silently.
     * Example: addHash(1, "Ann") = 1*31 + 65985 = 66016, and addHash(1, null) = 31.
     */
    private int addHash(int hash, String str) {
        return hash * 31 + (str == null ? 0 : str.hashCode());
    }

	private long getRawContactId(String telephone) {
		Cursor c = null;
		final String projection[] = {ContactsContract.Data.RAW_CONTACT_ID};
		// This matches the stored number text exactly, not its normalized form. It returns the
		// first matching row's raw contact id, or -1.
		String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
		long raw_contact_id = -1;
		try {
			c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection,
                    selection,
                    new String[] {telephone},
                    null);
			 if (c != null && c.getCount() > 0 && c.moveToFirst()) {
				 raw_contact_id = c.getLong(0);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return raw_contact_id;
	}

    private boolean existsRawContactId() throws Exception {
        // Querying a column that the call log provider lacks throws, and the catch turns that into
        // false. So this reports whether the provider exposes raw_contact_id.
        final String[] projection = new String[]{CallLog.Calls._ID, "raw_contact_id"};
        Cursor cursor = null;
        String column;
        try {
            cursor = cr.query(CallLog.Calls.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.getCount()>0 && cursor.moveToFirst()) {
                for (int i=0; i<cursor.getColumnCount(); i++) {
                    column = cursor.getColumnName(i);
                    if (AppHelpers.Helpers.equalsIgnoreCaseTrimmed(column, "raw_contact_id")) {
                        return true;
                    }
                }
            }
	} catch (Exception e) {
		return false;
	} finally {
	    if (cursor != null)
		  cursor.close();
	}
        return false;
	}

	/**
	 * Retrieves a new {@link HashMap} including all contact IDs associated to contact names
	 * @return The {@link HashMap} including all contact IDs and corresponding contact names
	 */
	private HashMap<Long, String> getSyncContactNameMap() {
		final HashMap<Long, String> displayNameMap = new HashMap<Long, String>();
		final String[] projection = new String[]{ ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}; 
        final String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
        Cursor cursor = null;
		long contact_id;
		String display_name;
		try {
		     cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, null);
			 if (cursor != null && cursor.moveToFirst()) {
				 do {
				       contact_id = cursor.getLong(0);
			           display_name = cursor.getString(1);
			           displayNameMap.put(contact_id, display_name);
				 } while (cursor.moveToNext());
			 }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return displayNameMap;
	}
	
	/**
	 * Retrieves a new {@link HashMap} including all contact IDs with their phone numbers as lists
	 * @param onlyForeign <b>true</b> to collect foreign phone numbers only
	 * @return The {@link HashMap} including all contact IDs and corresponding phone numbers
	 */
	private HashMap<Long, ArrayList<Phone>> getSyncPhoneMap(boolean onlyForeign) {
		final HashMap<Long, ArrayList<Phone>> phoneMap = new HashMap<Long, ArrayList<Phone>>();
		final String[] projection = new String[]{ 
				ContactsContract.CommonDataKinds.Phone.NUMBER, 
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		Cursor cursor = null;
		String number;
		long contact_id;
		try {
		  cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
	      if (cursor != null && cursor.moveToFirst()) {
	    	 do {
	    		 number = cursor.getString(0);
	    		 contact_id = cursor.getLong(1);
	    		 // With onlyForeign set, numbers not recognized as foreign are skipped. The rest
	    		 // are grouped per aggregate contact id, in cursor order.
	    		 if (!onlyForeign || (onlyForeign && PhoneNumberUtils2.isValidNumberForHome(number))) {
		           final Phone phone = new Phone();
		           phone.number = number;
		           if (phoneMap.containsKey(contact_id)) {
		        	  phoneMap.get(contact_id).add(phone);
		           } else {
		        	  final ArrayList<Phone> completePhoneList = new ArrayList<Phone>();
		        	  completePhoneList.add(phone);
		        	  phoneMap.put(contact_id, completePhoneList);
		           }
	    		 }
	    	 } while (cursor.moveToNext());	 
	      }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return phoneMap;
	}
	
	/**
	 * Retrieves a new {@link HashMap} including all contact IDs with their profile numbers as lists
	 * @return The {@link HashMap} including all contact IDs and corresponding numbers
	 */
	public HashMap<Long, ArrayList<String>> getSyncAccountMap() {
		final HashMap<Long, ArrayList<String>> accountMap = new HashMap<Long, ArrayList<String>>();
		final String[] projection = new String[]{ 
				ContactsContract.Data.DATA1, 
				ContactsContract.Data.CONTACT_ID };
		final String selection = ContactsContract.Data.MIMETYPE + "=?";
		// Only rows of the app's custom profile MIME type are read, as written by
		// addBravirioAccountToContact. DATA1 there holds the phone number.
		final String[] selectionArgs = {"vnd.android.cursor.item/vnd.com.bravirio.de.profile"};
		Cursor cursor = null;
		String number;
		long contact_id;
		try {
		  cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
	      if (cursor != null && cursor.moveToFirst()) {
	    	 do {
	    		 number = cursor.getString(0);
	    		 contact_id = cursor.getLong(1);
		         if (accountMap.containsKey(contact_id)) {
		        	accountMap.get(contact_id).add(number);
		         } else {
		        	final ArrayList<String> completeNumberList = new ArrayList<String>();
		        	completeNumberList.add(number);
		        	accountMap.put(contact_id, completeNumberList);
		         }
	    	 } while (cursor.moveToNext());	 
	      }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return accountMap;
	}
	
	/**
	 * Builds per-contact lists of foreign numbers, each named after its contact, in the shape
	 * addBravirioAccountToContact takes.
	 */
	public HashMap<Long, ArrayList<Phone>> getSyncContactPhoneMap() {
		final HashMap<Long, ArrayList<Phone>> differenceMap = new HashMap<Long, ArrayList<Phone>>();
		final HashMap<Long, String> displayNameMap = getSyncContactNameMap();
		final HashMap<Long, ArrayList<Phone>> contactsPhoneMap = getSyncPhoneMap(true);
	    String display_name;
	    for (Long contactId : contactsPhoneMap.keySet()) {
	      display_name = displayNameMap.get(contactId);
	      // Contacts without a non-blank display name, including those not marked as having a
	      // phone number, are left out. The kept phones get that name.
	      if (AppHelpers.Helpers.isNotBlank(display_name)) {
	          if (AppHelpers.Helpers.isNonEmptyList(contactsPhoneMap.get(contactId))) {
	              for (Phone phone: contactsPhoneMap.get(contactId)) {
	            	   phone.normalizedNumber = display_name;
	              }
	         differenceMap.put(contactId, contactsPhoneMap.get(contactId));
	          }
	      }
	    }
		return differenceMap;
	}

    /**
	 * Returns the corresponding {@link Bitmap} of a contact id
	 * @param context The {@link Context}
	 * @param contactId The contactId associated to the contact photo to retrieve
	 * @param highres <b>true</b> to load the high resolution photo
	 * @return The corresponding {@link Bitmap} of a contact id
	 */
    public Bitmap loadContactPhoto(final Context context, final int contactId, final boolean highres) {
        try {
          final Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
          final InputStream photoDataStream;
          // The high-resolution variant asks for the full-size photo when one is stored and
          // otherwise gives the thumbnail.
          if (highres)
        	  photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri, true);
          else
        	  photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
    	  // The result is null when the contact has no photo or on failure.
    	  if (photoDataStream != null) {
    		  try {
    			  return BitmapFactory.decodeStream(photoDataStream);
    		  } finally {
    			  photoDataStream.close();
    		  }
    	  }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
	}
	
	/**
	 * Updates a given {@link CallLog} with new values
	 * @param newNumber The new number to update
	 * @param newName The new name to update
	 * @param callLogId The callLogId associated to the {@link CallLog} to modify
	 * @throws Exception
	 */
	public void updateCallLogEntry(String newNumber, String newName, long callLogId) throws Exception {
		int rowsUpdated;
		// -1 is the "not found" value from getLastBravirioCallLogId, so such entries are left
		// unchanged.
		if (callLogId != -1) {
			final ContentValues values = new ContentValues();
			values.put(Calls.NUMBER, newNumber);
            values.put(Calls.CACHED_NAME, newName);
			// raw_contact_id is added only when the provider has that column and the new number
			// matches a stored phone row.
			if (existsRawContactId()) {
				long rawContactId = getRawContactId(newNumber);
				if (rawContactId != -1) {
					values.put("raw_contact_id", rawContactId);
				}
			}
			try {
			 rowsUpdated = cr.update(Calls.CONTENT_URI, values, Calls._ID+"=?", new String[]{String.valueOf(callLogId)});
			} catch (Exception e) {
			 e.printStackTrace();
			 // This retries with number and name only, without raw_contact_id. A second failure is
			 // only logged.
			 try {
			  final ContentValues newValues = new ContentValues();
			  newValues.put(Calls.NUMBER, newNumber);
			  newValues.put(CallLog.Calls.CACHED_NAME, newName);
			  rowsUpdated = cr.update(Calls.CONTENT_URI, newValues,
					              Calls._ID+"=?", new String[]{String.valueOf(callLogId)});
			 } catch (Exception ex) {
			   ex.printStackTrace();
			 }
			}
	  }
	}

		/**
		 * Returns the corresponding {@link Bitmap} of a contact id
		 * @param context The {@link Context}
		 * @param contactId The contactId associated to the contact photo to retrieve
		 * @param hiRes <b>true</b> to load the high resolution photo
		 * @return The corresponding {@link Bitmap} of a contact id
		 */
	    public Bitmap loadContactPhoto(final Context context, final long contactId, final boolean hiRes) {
	        try {
	          final Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
	          final InputStream photoDataStream;
	          if (hiRes)
	        	  photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri, true);
	          else
	        	  photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
	    	  if (photoDataStream != null) {
	    		  try {
	    			  return BitmapFactory.decodeStream(photoDataStream);
	    		  } finally {
	    			  photoDataStream.close();
	    		  }
	    	  }
	        } catch (Exception e1) {
	          e1.printStackTrace();
	        }
	        return null;
		}

}
