/*
 * Creates and maintains a local SQLite store with tables for contacts, phones, SMS, news feed and
 * calls. Each maintenance method holds the shared DatabaseLock, opens a writable database, runs
 * its statements and closes it; if opening fails, it does nothing. onUpgrade either drops every
 * table or adds one column, then calls onCreate to build any tables that are missing.
 */
package com.bravirio.de.db.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper{
	private static final String tag = "com.bravirio.de.db.a.e";
	
	/**
	 * Comes from the static holder, so every AppDatabaseHelper in the process synchronizes on the
	 * same object.
	 */
	private static DatabaseLock lock = DatabaseLock.LockHolder.INSTANCE;
	
	
    public AppDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Drops table_calllist and recreates it empty, with the same columns that onCreate uses, so
     * all stored call rows are lost.
     */
    public void recreateCallList(){
    	SQLiteDatabase db = null;
		synchronized(lock){
			db = openWritableDatabase();
			if(db != null){
				db.execSQL("DROP TABLE IF EXISTS table_calllist");
				db.execSQL("CREATE TABLE IF NOT EXISTS table_calllist ("
        				+"id INTEGER PRIMARY KEY, "
        				
        				+"raw_zone VARCHAR, "
        				+"cost DOUBLE NOT NULL, "
        				+"balance DOUBLE, "
        				+"duration INTEGER NOT NULL, "
        				+"duration_round INTEGER, "
        				+"date VARCHAR NOT NULL, "
        				+"number_to VARCHAR NOT NULL, "
        				+"number_from VARCHAR, "
        				+"dialin_number VARCHAR, "
        				+"type VARCHAR, "
        				+"destination_type VARCHAR, "
        				+"cca3 VARCHAR, "
        				+"tariff VARCHAR, "
        				+"carrier VARCHAR,"
        				+"isDeleted BOOLEAN); ");
				
				db.close();
			}
		}
    }
    
    /**
     * This will return a writable database object or null if it cannot be opened.
     */
    public SQLiteDatabase openWritableDatabase(){
		// getWritableDatabase may create or upgrade the file first, which runs onCreate or
		// onUpgrade. A SQLiteException is swallowed here, so callers must check for null.
		try{
			return getWritableDatabase();
		}catch(SQLiteException e){}
		
		return null;
    }
    
    /**
     * This will add the is_deleted column to the SMS table.
     */
    public void addSmsDeletedColumn(){
    	SQLiteDatabase db = null;
		synchronized(lock){
			db = openWritableDatabase();
			if(db != null){
				try{
					// On a table that already has is_deleted, for example one built by onCreate,
					// the ALTER throws; the error is printed and the database is still closed.
					db.execSQL("ALTER TABLE table_sms ADD COLUMN is_deleted TINYINT DEFAULT 0");
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					db.close();
				}
			}
		}
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses IF NOT EXISTS, so onUpgrade can call this after dropping or
		// altering tables and only the absent tables are created.
		synchronized(lock){
	        //contacts
	        db.execSQL("CREATE TABLE IF NOT EXISTS table_contact ("
	        		+"id INTEGER PRIMARY KEY AUTOINCREMENT, "
	        		+"name VARCHAR, "
	        		+"is_favorite TINYINT, "
	         		+"firstname VARCHAR, "
	       			+"lastname VARCHAR, "
	       			+"lookup_key VARCHAR);"
	       	);
	        //phones
	        db.execSQL("CREATE TABLE IF NOT EXISTS table_phone ("
	        		+"id INTEGER PRIMARY KEY AUTOINCREMENT, "
	        		+"contact_id INTEGER, "
	        		+"number VARCHAR, "
	        		+"normalized_number VARCHAR, "
	        		+"type VARCHAR, "
	         		+"costs DOUBLE, "
	        		+"phone_data_id INTEGER);"
	        );
	        //sms
	        db.execSQL("CREATE TABLE IF NOT EXISTS table_sms ("
	        		+"id INTEGER PRIMARY KEY AUTOINCREMENT, "
	        		+"android_sms_id INTEGER, "
	        		+"number TEXT, "
	        		+"normalized_number TEXT, "
	        		+"text TEXT, "
	        		+"date INTEGER, "
	        		+"is_deleted TINYINT);"
	        );
	        //newsfeed
	        db.execSQL("CREATE TABLE IF NOT EXISTS table_newsfeed ("
	        		+"id INTEGER PRIMARY KEY AUTOINCREMENT, "
	        		+"item_id INTEGER NOT NULL UNIQUE, "
	        		+"date INTEGER, "
	        		+"receive_date INTEGER, "
	        		+"expires_in INTEGER, "
	        		+"is_displayed TINYINT, "
	        		+"subject VARCHAR, "
	        		+"body VARCHAR, "
	        		+"media_image VARCHAR, "
	        		+"media_text VARCHAR, "
	        		+"media_video VARCHAR, "
	        		+"action_type VARCHAR, "
	        		+"action_text VARCHAR, "
	        		+"ga_pn VARCHAR, "
	        		+"ga_ec VARCHAR, "
	        		+"ga_ea VARCHAR, "
	        		+"ga_el VARCHAR, "
	        		+"ga_ev INTEGER);"
	        		);
	        
	        //calls
	        db.execSQL("CREATE TABLE IF NOT EXISTS table_calllist ("
	        		+"id INTEGER PRIMARY KEY, "
	        		
	        		+"raw_zone VARCHAR, "
	        		+"cost DOUBLE NOT NULL, "
	        		+"balance DOUBLE, "
	        		+"duration INTEGER NOT NULL, "
	        		+"duration_round INTEGER, "
	        		+"date VARCHAR NOT NULL, "
	        		+"number_to VARCHAR NOT NULL, "
	        		+"number_from VARCHAR, "
	        		+"dialin_number VARCHAR, "
	        		+"type VARCHAR, "
	        		+"destination_type VARCHAR, "
	        		+"cca3 VARCHAR, "
	        		+"tariff VARCHAR, "
	        		+"carrier VARCHAR,"
	        		+"isDeleted BOOLEAN); ");

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A jump of more than one version drops all five tables: from 3 to 5 the difference is 2,
		// so everything is rebuilt empty. A jump of exactly one applies a single column change. A
		// downgrade or an equal version alters nothing.
		if(newVersion - oldVersion > 1){
			//kill everything
			db.execSQL("DROP TABLE IF EXISTS table_contact");
			db.execSQL("DROP TABLE IF EXISTS table_phone");
			db.execSQL("DROP TABLE IF EXISTS table_sms");
			db.execSQL("DROP TABLE IF EXISTS table_newsfeed");
			db.execSQL("DROP TABLE IF EXISTS table_calllist");
		}else if(newVersion > oldVersion) { 
			// Only targets 4 and 5 have steps: 3 to 4 adds lookup_key, and 4 to 5 adds isDeleted
			// to table_contact. Any other one-step target changes no columns.
			switch (newVersion) { 
				case 4: 
					db.execSQL("ALTER TABLE table_contact ADD COLUMN lookup_key VARCHAR");
					break; 
				case 5: 
					db.execSQL("ALTER TABLE table_contact ADD COLUMN isDeleted BOOLEAN");
					break; 
			}
		}
		
		// Runs on every path: after the drop it recreates all tables empty, and otherwise it
		// leaves the existing tables and their rows in place.
		onCreate(db);
	}
	
	/**
	 * Empties table_contact and table_phone in one transaction, so either both are cleared or
	 * neither is. If a delete throws, setTransactionSuccessful is skipped, and endTransaction
	 * rolls both deletes back.
	 */
	public void clearContacts(Context context){
		SQLiteDatabase db = null;
		synchronized(lock){
			db = openWritableDatabase();
			if(db != null){
				try{
					db.beginTransaction();
					db.delete("table_contact", null, null);
					db.delete("table_phone", null, null);
					db.setTransactionSuccessful();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
					db.close();
				}
			}
		}
	}
}
