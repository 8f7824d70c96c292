/*
 * Stores phone rows in table_phone, reads them back grouped into per-key lists with a derived
 * country code, and looks up a contact id by normalized number. Every database access runs inside
 * the static dbLock monitor with a new AppDatabaseHelper that is closed before the lock is
 * released. loadPhoneNumbers fetches the prefix map from ContactDao before locking and uses it to
 * set country codes on numbers written in international form. ContactDatabase.saveContacts calls
 * savePhoneNumbers after the contact rows are stored, and ContactDatabase.loadContacts consumes
 * the result of loadPhoneNumbers.
 */
package com.bravirio.de.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import androidx.collection.SparseArrayCompat;
import app.chat.inject.AppHelpers.Helpers;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.db.helpers.AppDatabaseHelper;
import com.bravirio.de.db.helpers.DatabaseLock;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.Phone;
import com.bravirio.de.utils.PhoneNumberUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 *	Phone number database class manages all database operations for phone numbers
 *
 */
public class PhoneNumberDatabase {
	
	/**
	 * Monitor held around every database open and close here; the static block fills it from
	 * DatabaseLock.getInstance().
	 */
	private static DatabaseLock dbLock;
	
	static {
		PhoneNumberDatabase.class.getName();
		dbLock = DatabaseLock.getInstance();
	}
	
	/**
	 * Use this method to load phone numbers from database and return them in a SparseArray<ArrayList<Phone>>.
	 * 
	 * @return SparseArray<ArrayList<Phone>> Loaded phone numbers grouped by contact id
	 */
	public static SparseArray<ArrayList<Phone>> loadPhoneNumbers(Context context) {
		
		SparseArray<ArrayList<Phone>> phoneNumbers = new SparseArray<ArrayList<Phone>>();
		// Iterated in insertion order below, so an earlier key wins when several prefixes match.
		LinkedHashMap<String, String> prefixMap = ContactDao.loadPrefixMap(context);
		Cursor cursor = null;
		
		synchronized (dbLock) {
			
			AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
			SQLiteDatabase database = openHelper.getReadableDatabase();
			
			try {
				
				if (database != null) {
					
					// Rows come ordered by id ascending, so each list keeps that order; columns
					// are read by position.
					cursor = database.query("table_phone",
							null,
							null,
							null,
							null,
							null,
							"id ASC");
					
					if (cursor != null && cursor.moveToFirst()) {
		                
						do {
							int kind = cursor.getInt(1);
							String number = cursor.getString(2);
							String normalizedNumber = cursor.getString(3);
							
							// Skips a row entirely when its number or its normalized number is
							// blank.
							if(!Helpers.isBlank(number) && !Helpers.isBlank(normalizedNumber)) {
								Phone phone = new Phone();
							
								phone.kind = kind;
								phone.number = number;
								phone.formattedNumber = normalizedNumber;
								phone.label = cursor.getString(4);
								phone.flags = cursor.getInt(6);
								
								// Starts from the country code in preferences, which stays unless
								// the number looks international.
								String countryCode = AppPreferences.getCountry3LetterCode();
								
								/*
								 * Search for country code 
								 */
								phone.countryCode = countryCode;
								
								boolean exitCodeFound = false;
								
								// A number counts as international if it starts with "+" or with
								// any configured exit code.
								for(String code : AppPreferences.getExitCodes()) {
									if(number.startsWith(code)) {
										exitCodeFound = true;
										break;
									}
								}
								
								if(number.startsWith("+") || exitCodeFound) {
									// The first matching prefix in map order sets the code. For
									// example, with keys "1" then "12", the normalized number
									// "1234" gets the code for "1", never "12". With no match, the
									// preference default stays.
									for (String key : prefixMap.keySet()) {
										if (normalizedNumber.startsWith(key)) {
											phone.countryCode = prefixMap.get(key);
											break;
										}
									}
								}
								
								// Creates each list on first use, keyed by the integer read from
								// column 1.
								if (phoneNumbers.get(kind) == null) {
									phoneNumbers.put(kind, new ArrayList<Phone>());
								}
			  	
								phoneNumbers.get(kind).add(phone);
							}
						} while (cursor.moveToNext());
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
		
		return phoneNumbers;
	}
	
	/**
	 * 	Save phone numbers
	 * 
	 * @param contacts	Contacts whose phone numbers are to be saved
	 */
	public static void savePhoneNumbers(Context context, SparseArrayCompat<Contact> contacts) {
				
		// Null or empty input does nothing.
		if(contacts != null && contacts.size() > 0) {

			ArrayList<ContentValues> contactValues = new ArrayList<ContentValues>();
			
			if(contacts.size() > 0) {
				for(int i = 0; i < contacts.size(); i++) {
					
					Contact contact = contacts.valueAt(i);
					
					if(contact != null) {
						ArrayList<Phone> phoneNumbers = contact.phones; 
					
						// Contacts with a null or empty phone list add no rows.
						if(Helpers.isNonEmptyList(phoneNumbers)) {
							for(int j = 0; j < phoneNumbers.size(); j++) {
							
								ContentValues values = new ContentValues();
								values.put("number", 
										phoneNumbers.get(j).number.trim());
								// Derives normalized_number from the trimmed number with
								// PhoneNumberUtils2.formatHomeNumber; findContactId matches
								// against this column.
								values.put("normalized_number", 
										PhoneNumberUtils2.formatHomeNumber(phoneNumbers.get(j).number.trim()));
								values.put("type", phoneNumbers.get(j).label);
								// Each phone row refers to its contact by sortKey, and the phone's
								// flags are stored as phone_data_id.
								values.put("contact_id", contact.sortKey);
								values.put("phone_data_id", phoneNumbers.get(j).flags);
								
								contactValues.add(values);
							}
						}
					}
				}
			}
			
			synchronized (dbLock) {
				
				AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
				SQLiteDatabase database = openHelper.openWritableDatabase();
				          
				try {
					
					if (database != null) {

						// All rows share one transaction; an exception skips
						// setTransactionSuccessful, so endTransaction rolls back the whole batch.
						database.beginTransaction();
	                    
	                    for (ContentValues values : contactValues) {
	                    	database.insert("table_phone",
	                            null,
	                            values);
	                    }
	                    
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
		}
	}
	
	/**
	 * 	Find contact with given phone number.
	 * 	
	 * @param normalizedNumber	Normalized phone number
	 * @return Contact id, or -1 if none was found
	 */
	public static int findContactId(Context context, String normalizedNumber) {

		// Stays -1 for blank input, for no match or for a caught error.
		int contactId = -1;
		Cursor cursor = null;
		
		if(Helpers.isNotBlank(normalizedNumber)) {

			synchronized (dbLock) {
				
				AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
				SQLiteDatabase database = openHelper.getReadableDatabase();
				
				try {
	
					if (database != null) {
						String selection = "normalized_number = ?";
							
				        // Fetches only contact_id. With several matching rows, the first row the
				        // cursor returns wins, since no order is given.
				        cursor = database.query(
				        		"table_phone",
				        		new String[]{ "contact_id" },
				        		selection,
				        		new String[]{ normalizedNumber },
				                null,
				                null,
				                null);
				        
				        if (cursor != null) {
	
				            if (cursor.moveToFirst()) {
	
				                contactId = cursor.getInt(0);
				            }
				            
				            cursor.close();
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
		}
		
		return contactId;
	}
}
