/*
 * Reads and writes contact rows in table_contact of the local SQLite database and joins them with
 * phone lists from PhoneNumberDatabase. Each method takes the static dbLock monitor, opens a new
 * AppDatabaseHelper, does one pass of work and closes the database before releasing the lock.
 * loadContacts fetches all phones before it queries the contacts. saveContacts writes the contact
 * rows first and then hands the same array to PhoneNumberDatabase.savePhoneNumbers. Errors are
 * printed and swallowed, so callers get an empty or partial result instead of an exception.
 */
package com.bravirio.de.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import androidx.collection.SparseArrayCompat;
import app.chat.inject.AppHelpers.Helpers;

import com.bravirio.de.db.helpers.AppDatabaseHelper;
import com.bravirio.de.db.helpers.DatabaseLock;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.Phone;

import java.util.ArrayList;

/**
 *	Contact database class. Manages all database operations for contacts and phone numbers
 *
 */
public class ContactDatabase {

	private final Context context;
	
	/**
	 * Monitor held around every database open and close in this class; the static block fills it
	 * once from DatabaseLock.getInstance().
	 */
	private static DatabaseLock dbLock;
	
	static {
		dbLock = DatabaseLock.getInstance();
	}
	
	public ContactDatabase(Context context) {
		this.context = context;
	}
	
	/**
	 * Load contacts 
	 */
	public SparseArrayCompat<Contact> loadContacts() {
		
		SparseArrayCompat<Contact> contacts = new SparseArrayCompat<Contact>(10);

		Cursor cursor = null;
		
		// Runs before this method takes dbLock, and loadPhoneNumbers takes the lock on its own, so
		// the phone read and the contact read are separate lock holds.
		SparseArray<ArrayList<Phone>> phoneNumbers = PhoneNumberDatabase.loadPhoneNumbers(context);
		
		synchronized (dbLock) {
			
			AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
			SQLiteDatabase database = openHelper.getReadableDatabase();
			
			Contact contact = null;
			
			try {
				
				if (database != null) {
				
					// Reads all columns ordered by name. Values are read by position below: 0 sort
					// key, 1 display name, 2 favorite flag, 3 first name, 4 company, 5 nickname.
					cursor = database.query("table_contact",
							null,
							null,
							null,
							null,
							null,
							"name");
			
		            if (cursor != null) {
		            	
		            	if (cursor.moveToFirst()) {
		            		
		            		do {
		            			
		            			// Each row has its own try, so a row that throws is printed and
		            			// skipped while the loop goes on to the next row.
		            			try {
		            				
	            					int sortKey = cursor.getInt(0);
	            					String displayName = cursor.getString(1);
	            					boolean favorite = false;

	            					// Only the stored value 1 means favorite; 0 or any other
	            					// number leaves it false.
	            					if(cursor.getInt(2) == 1) {
		            					favorite = true;
	            					}
	            					
	            					ArrayList<Phone> phones = phoneNumbers.get(sortKey);

	            					String firstName = cursor.getString(3);
	            					String company = cursor.getString(4);
	            					String nickname = cursor.getString(5);

	            					// Drops a row when its sort key has no phone list, or an empty
	            					// one, or when its display name is blank.
	            					if (!Helpers.isEmptyList(phones) && !Helpers.isBlank(displayName)) {
		           
			            				contact = new Contact();
			            				contact.displayName = displayName;
			            				contact.phones = phones;
			            				contact.sortKey = sortKey;
			            				contact.favorite = favorite;
			            				contact.firstName = firstName;
			            				contact.company = company;
			            				contact.nickname = nickname;
				            					                    				
				            			// Keyed by sortKey, so a later row with the same key
				            			// replaces the earlier one. SparseArrayCompat iterates in
				            			// ascending key order, so the name order from the query is
				            			// not kept.
				            			contacts.put(contact.sortKey, contact);
			            				
	            					}
	            					
		            			} catch (Exception ex) {
		            				ex.printStackTrace();
		            			}
		            		
		            		} while (cursor.moveToNext());
		            	}
		            }
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(database != null) {
					database.close();
				}
				if(cursor != null) {
					cursor.close();
				}
			}
			
		}
		return contacts;
	}
	
	/**
	 * 	Save contacts
	 * 
	 * @param contacts	Contacts to be saved
	 */
	public void saveContacts(SparseArrayCompat<Contact> contacts) {
		
		// Null or empty input writes nothing, and no phone numbers are written either.
		if(contacts != null && contacts.size() > 0) {

			ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
			
			for(int i = 0; i < contacts.size(); i++) {
				
				Contact contact = contacts.valueAt(i);
				
				if(contact != null) {
					
					ContentValues values = new ContentValues();
					
					values.put("name", contact.displayName);
					values.put("firstname", contact.firstName);
					// company is stored in lastname and nickname in lookup_key; keep this mapping
					// in step with the positional reads in loadContacts.
					values.put("lastname", contact.company);
					values.put("id", contact.sortKey);
					values.put("is_favorite", (contact.favorite ? 1 : 0));
					values.put("lookup_key", contact.nickname);
					
					contentValues.add(values);
				}
			}
			
			synchronized (dbLock) {
				
				AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
				SQLiteDatabase database = openHelper.getWritableDatabase();

				try {
					
					if (database != null) {

						// All inserts share one transaction. If any insert throws,
						// setTransactionSuccessful is skipped and endTransaction in finally rolls
						// back every row.
						database.beginTransaction();
										
						for (ContentValues values : contentValues) {
							database.insert("table_contact", null, values);	
						}

						database.setTransactionSuccessful();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// The finally block still ends and closes the database, and the early return
					// also skips savePhoneNumbers after a failed contact write.
					return;
				} finally {
					if(database != null) {
						database.endTransaction();
						database.close();
					}
				}
			}
			
			// Runs after dbLock is released; savePhoneNumbers takes the lock itself.
			PhoneNumberDatabase.savePhoneNumbers(context, contacts);
		}
	}
	
	/**
	 * Update favorite contacts
	 * 
	 * @param contact	Contact with updated favorite status
	 * @return True if at least one row was updated, otherwise false
	 */
	public boolean updateFavorite(Contact contact) {
		
		int rowsAffected = 0;
		
		ContentValues values = new ContentValues();
		
		// Writes only the favorite flag: 1 for true, 0 for false.
		values.put("is_favorite", (contact.favorite ? 1 : 0));
		
		synchronized (dbLock) {
			
			AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
			SQLiteDatabase database = openHelper.getWritableDatabase();
			
			try {
				
				if (database != null) {
				
					database.beginTransaction();
						
					// Matches rows whose id equals contact.sortKey, passed as a bound string
					// argument; for example, sortKey 42 binds "42".
					rowsAffected = database.update(
							"table_contact",
							values,
							"id = ?",
							new String[]{ String.valueOf(contact.sortKey) } );
					
					database.setTransactionSuccessful();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(database != null) {
					database.endTransaction();
					database.close();
				}
			}
		}
		// The result tells whether any row was updated, not the favorite value. A contact with
		// favorite false whose row exists still returns true, while a missing id or a caught error
		// returns false.
		boolean isFavorite = false;
		
		if(rowsAffected > 0) { 
			isFavorite = true;
		}
		return isFavorite;
	}
}
