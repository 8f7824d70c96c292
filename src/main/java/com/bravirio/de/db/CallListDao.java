/*
 * Stores and reads call-history rows in table_calllist of the app's SQLite database. saveCallList
 * maps server entries to ContentValues and hands them to insertRows, which inserts them in one
 * transaction. markDeleted sets isDeleted on rows by id. getCallList reads all rows newest first,
 * normalizes each number, fills name and sort key from ContactManager, and keeps only the rows
 * whose column-15 flag is zero or unreadable. Every database method holds the dbManager lock while
 * it opens its own handle, works and closes it, and failures come back as counts or partial
 * results instead of exceptions.
 */
package com.bravirio.de.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.chat.inject.AppHelpers;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.db.helpers.AppDatabaseHelper;
import com.bravirio.de.db.helpers.DatabaseLock;
import com.bravirio.de.json.entities.GetCallListEntry;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.ContactItem;
import com.bravirio.de.utils.AppLogger;
import com.bravirio.de.utils.PhoneNumberUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Database Access Object to handle all call list related queries
 */
public class CallListDao {

    private static final String TAG = CallListDao.class.getName();

    /**
     * Each database method of this class synchronizes on this object, so their open, query or
     * write, and close sequences never interleave across threads.
     */
    private static DatabaseLock dbManager = DatabaseLock.getInstance();

    /**
     * Read the call list from DB
     * @param context the current context
     * @return the call list
     */
    public static LinkedHashMap<Long, ContactItem> getCallList(Context context) {

        // Insertion order is kept, so iterating the map gives rows in the query's date-descending
        // order; a repeated sequence key replaces the value but keeps its first position.
        LinkedHashMap<Long, ContactItem> retVal = new LinkedHashMap<>();

        synchronized (dbManager) {
            // A new helper is built on each call with the same name and version as the other
            // methods; if no database is returned, the empty map comes back.
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
            SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
            Cursor cursor = null;

            if (db != null) {
                try {
                    cursor = db.rawQuery("SELECT * FROM table_calllist ORDER BY date DESC", null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                ContactItem callItem = new ContactItem();
                                // Indexes follow the column order of table_calllist under SELECT
                                // *, so a schema change that reorders columns shifts every index
                                // below.
                                callItem.sequence = cursor.getLong(0);
                                cursor.getString(1);
                                callItem.weight = cursor.getFloat(2);
                                cursor.getFloat(3);
                                callItem.type = cursor.getInt(4);
                                callItem.sortOrder = cursor.getInt(5);
                                callItem.title = cursor.getString(6);
                                callItem.code = cursor.getString(7);
                                cursor.getString(8);
                                cursor.getString(9);
                                callItem.description = cursor.getString(10);
                                cursor.getString(11);
                                callItem.text = cursor.getString(12);
                                cursor.getString(13);
                                cursor.getString(14);
                                // If column 15 cannot be read, the flag is treated as cleared,
                                // which means the item is still kept by the filter at the end.
                                try {
                                    callItem.enabled = (cursor.getInt(15) != 0);
                                    cursor.getString(15);
                                } catch (Exception e) {
                                    callItem.enabled = false;
                                }

                                // Strip everything but digits and '+' from the number
                                if (AppHelpers.Helpers.isNotBlank(callItem.code))
                                    callItem.code = callItem.code.replaceAll("[^0-9+]", "");
                                // Stripping can empty the string, e.g. "-- " becomes "", so the
                                // check is repeated before any lookup.
                                if (AppHelpers.Helpers.isNotBlank(callItem.code)) {
                                    // Falls back to the unprefixed number if neither form is a possible home number
                                    String maybeLocalNumber = callItem.code;
                                    if (PhoneNumberUtils2.isPossibleHomeNumber(maybeLocalNumber))
                                        maybeLocalNumber = PhoneNumberUtils2.formatHomeNumber(callItem.code);
                                    else {
                                        // In this branch the '+' stays on callItem.code even when
                                        // the prefixed form is rejected too.
                                        callItem.code = "+" + callItem.code;
                                        if (PhoneNumberUtils2.isPossibleHomeNumber(callItem.code))
                                            maybeLocalNumber = PhoneNumberUtils2.formatHomeNumber(callItem.code);
                                    }
                                    if (AppHelpers.Helpers.isNotBlank(maybeLocalNumber)) {
                                        // A lookup miss leaves subtitle and index unset on the
                                        // item.
                                        Contact contactByNumber = ContactManager.getInstance().findContactByNumber(maybeLocalNumber);
                                        if (contactByNumber != null) {
                                            callItem.subtitle = contactByNumber.displayName;
                                            callItem.index = contactByNumber.sortKey;
                                        }
                                    }
                                }

                                // Rows whose column-15 value is nonzero are read and resolved but
                                // left out of the result.
                                if (!callItem.enabled)
                                    retVal.put(callItem.sequence, callItem);

                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the loop; rows already put remain in the returned map.
                    e.printStackTrace();
                } finally {
                    // unlock our DB right here again
                    db.close();

                    if (cursor != null)
                        cursor.close();
                }
            }
        }
        return retVal;
    }

    /**
     * Internal bulk inserter
     * @param data the data to work with
     * @param context the current context
     * @return number of inserted rows
     */
    private static int insertRows(ArrayList<ContentValues> data, Context context) {

        // All inserts share one transaction under the lock; a failing row is counted out without
        // stopping the rest, e.g. three rows with one rejected return 2 and commit two rows.
        synchronized (dbManager) {

            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
            SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
            int retVal = 0;

            if(db != null) {
                try {
                    db.beginTransaction();

                    for (ContentValues values : data) {
                        // Counted first and taken back on failure; insertOrThrow reports errors by
                        // throwing, so most failures arrive in the catch below rather than as -1.
                        retVal++;
                        try {
                            long row = db.insertOrThrow("table_calllist", null, values);
                            if (row == -1) {
                                retVal--;
                            }
                        } catch (Exception e) {
                            retVal--;
                        }
                    }

                    // Reached only when the loop completes; otherwise endTransaction in the
                    // finally block rolls the whole batch back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // unlock our DB right here again
                    db.endTransaction();
                    db.close();
                }
            }
            return retVal;
        }
    }

    /**
     * Wrapper method: save the entire call list
     * @param data the new call list
     * @param context the current context
     * @return number of inserted rows
     */
    public static int saveCallList(ArrayList<GetCallListEntry> data, Context context) {

        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();

        // When this check fails, 0 is returned without opening the database.
        if(AppHelpers.Helpers.isNonEmptyList(data)) {
            String strMyCLI = null;
            try {
                strMyCLI = "+" + AppPreferences.getCliPrefix() + AppPreferences.getCli();
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (GetCallListEntry callListEntry : data) {

                callListEntry.getFrom();

                ContentValues contentValues = new ContentValues();

                // Keys must match table_calllist column names; an unknown key makes that row's
                // insert throw, and insertRows counts it as not inserted.
                contentValues.put("id", callListEntry.getId());
                contentValues.put("raw_zone", callListEntry.getRawZone());
                contentValues.put("cost", callListEntry.getCost());
                contentValues.put("balance", callListEntry.getBalance());
                contentValues.put("duration", callListEntry.getDuration());
                contentValues.put("duration_round", callListEntry.getDurationRound());
                contentValues.put("date", callListEntry.getDate());
                contentValues.put("number_to", callListEntry.getTo());
                contentValues.put("number_from", callListEntry.getFrom());
                contentValues.put("dialin_number", callListEntry.getDialinNumber());
                contentValues.put("type", callListEntry.getType());
                contentValues.put("destination_type", callListEntry.getDestinationType());
                contentValues.put("cca3", callListEntry.getCca3());
                contentValues.put("tariff", callListEntry.getTariff());
                contentValues.put("carrier", callListEntry.getCarrier());

                // New rows start with isDeleted false, which SQLite stores as 0; markDeleted later
                // sets it to 1.
                contentValues.put("isDeleted", false);

                valuesArrayList.add(contentValues);
            }

            // The returned count can be lower than data.size() when rows fail to insert.
            return (insertRows(valuesArrayList, context));
        }
        return 0;
    }

    /**
     * Mark the given call list entries as deleted
     * @param context the current context
     * @param ids ids of the entries
     * @return number of updated entries
     */
    public static int markDeleted(Context context, ArrayList<Long> ids) {

        // Each id gets its own update inside one transaction; ids that match no row, or whose
        // update throws, are logged and subtracted, e.g. ids [5, 7] with no row 7 return 1.
        synchronized (dbManager) {

            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
            SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
            int retVal = 0;

            if(db != null) {
                try {
                    db.beginTransaction();

                    // A null list throws here, is caught by the outer catch, and 0 is returned.
                    for (long id : ids) {
                        retVal++;
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("isDeleted", true);
                            // The WHERE clause is built from the numeric id; a repeated id in the
                            // list matches the same row again and is counted again.
                            int updateRows = db.update("table_calllist", contentValues, "id=" + id, null);
                            if (updateRows == 0){
                                retVal--;
                                AppLogger.logMessage("CallListDAO", "Delete call list entry: " + id, AppLogger.LogLevel.NOK);
                            }
                            else
                                AppLogger.logMessage("CallListDAO", "Delete call list entry: " + id, AppLogger.LogLevel.OK);
                        } catch (Exception e) {
                            AppLogger.logError("CallListDAO", "Delete call list entry: " + id, e);
                            retVal--;
                        }
                    }

                    // Commits even when some ids failed, because per-id errors are handled inside
                    // the loop.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // unlock our DB right here again
                    db.endTransaction();
                    db.close();
                }
            }
            return retVal;
        }
    }
}
