/*
 * Keeps SMS rows in table_sms and maps them to and from ListItem objects, reusing ListItem fields
 * for SMS columns. loadSms reads all rows by ascending date and groups them by the subtitle field.
 * insertSms writes one row flagged as not deleted through insertSmsRow. saveSmsList sorts a list
 * into rows to insert and rows to update, all flagged as deleted, and writes them in one
 * transaction. Every database access holds the static dbLock and opens and closes its own helper.
 */
package com.bravirio.de.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravirio.de.db.helpers.AppDatabaseHelper;
import com.bravirio.de.db.helpers.DatabaseLock;
import com.bravirio.de.model.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * SMS database class. Manages all database operations for SMS elements 
 *
 */
public class SmsDatabase {

	/**
	 * Monitor held around every database open and close here; the static block fills it from
	 * DatabaseLock.getInstance().
	 */
	private static DatabaseLock dbLock; 
	
	static {
		SmsDatabase.class.getName();
		dbLock = DatabaseLock.getInstance();
	}

	/** 
	 * Load SMS list 
	 */
	public static LinkedHashMap<String, ArrayList<ListItem>> loadSms(Context context) {

		LinkedHashMap<String, ArrayList<ListItem>> smsList = new LinkedHashMap<String, ArrayList<ListItem>>();
		Cursor cursor = null;
		
		synchronized (dbLock) {
			
			AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
			SQLiteDatabase database = openHelper.getWritableDatabase();
			
			try {

				if(database != null) {
	    	        
					// Columns are read by position, so the ListItem mapping below depends on the
					// column order of table_sms.
					cursor = database.rawQuery("SELECT * FROM table_sms ORDER BY date ASC", null);
	    	        
					if(cursor != null) {
	    	            
	    	            if (cursor.moveToFirst()) {
	    	            	
	    	            	do {
	    	            		ListItem item = new ListItem();
	    	            		item.parentId = cursor.getLong(0);
	    	            		item.timestamp = cursor.getLong(1);
	    	            		item.title = cursor.getString(2);
	    	            		item.subtitle = cursor.getString(3);
	    	            		item.key = cursor.getString(4);
	    	            		item.sortOrder = cursor.getLong(5);
	    	            		
	    	            		// Any nonzero value in column 6 means expanded.
	    	            		boolean expanded = (cursor.getInt(6) == 0) ? false : true;
	    	            		
	    	            		item.expanded = expanded;
	    	            		// Every loaded item gets level 2 and is visible.
	    	            		item.level = 2;
	    	            		item.visible = true;
	    	            		
	    	            		// Groups items by subtitle. Rows arrive in ascending date order
	    	            		// and LinkedHashMap keeps insertion order, so groups are ordered
	    	            		// by their oldest SMS and each group's list runs oldest first.
	    	            		if(smsList.containsKey(item.subtitle)) {
	    	            			
	    	            			ArrayList<ListItem> smsItems = smsList.get(item.subtitle);

	    	            			smsItems.add(item);
	    	            		}
	    	            		else {
	    	            			ArrayList<ListItem> smsItems = new ArrayList<ListItem>();
	    	            			smsItems.add(item);
	    	            			smsList.put(item.subtitle, smsItems);
	    	            		}
	    	            		
	    	            	} while (cursor.moveToNext());
	    	            }
					}
				}
			} catch(Exception e) {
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

		return smsList;
	}

	/**
	 * 	Insert one SMS into table
	 * 
	 * @param sms	SMS to be inserted
	 * @return Row id of the inserted SMS, or -1
	 */
	public static long insertSms(Context context, ListItem sms) {

		long id = -1;
		
		// A null item returns -1 without touching the database.
		if(sms != null) {
	    	
	    	ContentValues values = new ContentValues();

	    	// Maps ListItem fields to columns: title to number, sortOrder to date, key to text,
	    	// timestamp to android_sms_id, subtitle to normalized_number.
	    	values.put("number", sms.title);
	    	values.put("date", sms.sortOrder);
	    	values.put("text", sms.key);
	    	values.put("android_sms_id", sms.timestamp);
	    	values.put("normalized_number", sms.subtitle);
	    	// Rows written here are flagged as not deleted; saveSmsList writes 1 instead.
	    	values.put("is_deleted", 0);
	    	
	    	id = insertSmsRow(context, values);
	    }

	    return id;
	}

	/**
	 * 	Insert one SMS row into table
	 * 
	 * @param values	Column values of the row
	 * @return Row id of the inserted row, or -1
	 */
	private static long insertSmsRow(Context context, ContentValues values) {
		
		long id = -1;
		
		synchronized (dbLock) {
			
			AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
			SQLiteDatabase database = openHelper.getWritableDatabase();
			
			try {
				if(database != null) {
					// Exceptions from insert are printed and swallowed, which leaves id at -1;
					// SQLiteDatabase.insert also returns -1 on failure.
					try {
						id = database.insert("table_sms", null, values);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			} finally {
				if(database != null) {
					database.close();
				}
			}
		}
		return id;
	}
	
	/**
	 * 	Save SMS list into table, marked as deleted
	 * 
	 * @param smsList	SMS to be saved
	 */
	public static void saveSmsList(Context context, ArrayList<ListItem> smsList) {
		
		/*
		 * Split SMS into update, insert and remaining lists
		 */
		ArrayList<ContentValues> updateList = new ArrayList<ContentValues>();
		ArrayList<ContentValues> insertList = new ArrayList<ContentValues>();
		ArrayList<ListItem> deleteList = new ArrayList<ListItem>();
		
		for(ListItem sms : smsList) {
			ContentValues values = new ContentValues();

			values.put("number", sms.title);
			values.put("date", sms.sortOrder);
			values.put("text", sms.key);
			values.put("android_sms_id", sms.timestamp);
			values.put("normalized_number", sms.subtitle);
			// Every row written by this method is flagged as deleted, whether it is inserted or
			// updated.
			values.put("is_deleted", 1);
			
			// Visible items update their existing row by parentId, and hidden items with a
			// timestamp above -1 are inserted as new rows. All other items go to deleteList and
			// are not written here. For example, a visible item with parentId 7 updates id 7, a
			// hidden item with timestamp 0 is inserted, and a hidden item with timestamp -1 is not
			// written.
			if(sms.visible) {
				values.put("id", sms.parentId);
				updateList.add(values);
			} else if(sms.timestamp > -1) {
				insertList.add(values);
			} else {
				deleteList.add(sms);
			}
		}
		
		
		synchronized (dbLock) {
			
			AppDatabaseHelper openHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
			SQLiteDatabase database = openHelper.getWritableDatabase();
			
			try {
			
				if(database != null) {
	    	        
		            try {
		            	
		            	// Inserts and updates share one transaction; an exception skips
		            	// setTransactionSuccessful, and endTransaction in finally rolls all of
		            	// them back.
		            	database.beginTransaction();
	    	            
		            	/*
		            	 * Insert new SMS
		            	 */
	    	            for (ContentValues values : insertList) {
	    	            	database.insert("table_sms", null, values);
	    	            }
	    	            
	    	            /*
	    	             * Update existing SMS
	    	             */
	    	            for(ContentValues values : updateList) {
	    	            	// The where argument is the id stored in the same values, so the
	    	            	// update also writes id back with its current value.
	    	            	database.update("table_sms", values, "id = ?", new String[]{ String.valueOf(values.get("id")) });
	    	            }
	    	            
	    	            database.setTransactionSuccessful();
		            }  catch (Exception e) {
		            	e.printStackTrace();
		            } 

				}
	    	} finally {
				if(database != null) {
					database.endTransaction();
					database.close();
				}
			}
		}
	}
}
