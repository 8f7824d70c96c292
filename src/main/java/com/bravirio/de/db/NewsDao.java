/*
 * Keeps news items in table_newsfeed of the app's SQLite database. saveNewsItems turns server
 * entries into ContentValues marked as displayed and passes them to insertRows for one
 * transaction. getNewsItems reads back only rows still displayed, newest received first, and
 * updateNewsItem rewrites a row by item_id with the displayed flag cleared, which drops it from
 * later reads. Each database method holds the dbManager lock while it opens its own handle, works
 * and closes it. Errors are printed and show up as a zero or smaller count or a shorter list.
 */
package com.bravirio.de.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.chat.inject.AppHelpers;
import com.bravirio.de.db.helpers.AppDatabaseHelper;
import com.bravirio.de.db.helpers.DatabaseLock;
import com.bravirio.de.json.entities.GetNewsItemsEntry;
import com.bravirio.de.model.NewsItem;
import com.bravirio.de.utils.BravirioUtils;

import java.util.ArrayList;

/**
 * Database Access Object to perform all news related queries
 */

public class NewsDao {

    private static final String TAG = NewsDao.class.getName();

    /**
     * Lock used by all three database methods of this class so their open, work and close steps
     * never overlap between threads.
     */
    private static DatabaseLock dbManager = DatabaseLock.getInstance();

    /**
     * Retreive all news which should be currently displayed
     * @param context current context
     * @return the news items list
     */
    public static ArrayList<NewsItem> getNewsItems(Context context) {

        ArrayList<NewsItem> retVal = new ArrayList<>();

        synchronized (dbManager) {

            // If no database is returned, or the query yields no rows, the empty list is returned.
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
            SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
            Cursor cursor = null;

            if(db != null) {
                try {
                    // Filtering on is_displayed=1 is what hides items that updateNewsItem has
                    // written back with 0.
                    cursor = db.rawQuery("SELECT * FROM table_newsfeed WHERE is_displayed=1 ORDER BY receive_date DESC", null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                NewsItem newsItem = new NewsItem();
                                // Column 0 is not read; indexes 1 to 17 follow the table's column
                                // order under SELECT *, so a schema change shifts them all.
                                newsItem.itemId = cursor.getInt(1);
                                newsItem.date = cursor.getLong(2);
                                newsItem.receiveDate = cursor.getLong(3);
                                newsItem.expiresIn = cursor.getInt(4);

                                cursor.getInt(5);

                                newsItem.subject = cursor.getString(6);
                                newsItem.body = cursor.getString(7);
                                newsItem.mediaImage = cursor.getString(8);
                                newsItem.mediaText = cursor.getString(9);
                                newsItem.mediaVideo = cursor.getString(10);
                                newsItem.actionType = cursor.getString(11);
                                newsItem.actionText = cursor.getString(12);
                                newsItem.gaPn = cursor.getString(13);
                                newsItem.gaEc = cursor.getString(14);
                                newsItem.gaEa = cursor.getString(15);
                                newsItem.gaEl = cursor.getString(16);
                                newsItem.gaEv = cursor.getLong(17);

                                retVal.add(newsItem);

                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    // An exception stops reading; items already added are still returned.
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
     * Internal inserter
     * @param data data to work with
     * @param context the context
     * @return amount of inserted data
     */
    private static int insertRows(ArrayList<ContentValues> data, Context context) {

        // One transaction covers every insert; each failing row is subtracted and skipped while
        // the rest commit, e.g. four entries with one rejected return 3.
        synchronized (dbManager) {

            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
            SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
            int retVal = 0;

            if (db != null) {
                try {
                    db.beginTransaction();

                    for (ContentValues values : data) {
                        retVal++;
                        try {
                            long row = db.insertOrThrow("table_newsfeed", null, values);
                            if (row == -1) {
                                retVal--;
                            }
                        } catch (Exception e) {
                            retVal--;
                        }
                    }

                    // Reached only when the loop ends normally; otherwise endTransaction in the
                    // finally block rolls the batch back.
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
     * Save the entire news list
     * @param data the news list to store
     * @param context the current context
     * @return the amount of inserted items
     */
    public static int saveNewsItems(ArrayList<GetNewsItemsEntry> data, Context context) {

        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();

        // When this check fails, 0 is returned without touching the database.
        if(AppHelpers.Helpers.isNonEmptyList(data)) {
            for (GetNewsItemsEntry newsItemsEntry : data) {

                ContentValues contentValues = new ContentValues();

                contentValues.put("item_id", newsItemsEntry.getId());
                // Without a date the column is left out of the insert and takes the table's
                // default.
                if (newsItemsEntry.getDate() != null)
                    contentValues.put("date", BravirioUtils.parseToMillis(newsItemsEntry.getDate()));
                contentValues.put("expires_in", newsItemsEntry.getExpiresIn());
                // Stored in seconds: a clock reading of 12,345 ms becomes 12.
                contentValues.put("receive_date", System.currentTimeMillis() / 1000L);
                // New items start visible, so getNewsItems returns them until updateNewsItem
                // clears the flag.
                contentValues.put("is_displayed", 1);
                // The ga_* columns are not set on insert; they hold the schema default until
                // updateNewsItem writes them.
                contentValues.put("subject", newsItemsEntry.getSubject());
                contentValues.put("body", newsItemsEntry.getBody());
                contentValues.put("action_type", newsItemsEntry.getAction());
                contentValues.put("action_text", newsItemsEntry.getActionText());
                contentValues.put("media_image", newsItemsEntry.getImageUrl());
                contentValues.put("media_text", newsItemsEntry.getImageText());
                contentValues.put("media_video", newsItemsEntry.getVideoUrl());

                valuesArrayList.add(contentValues);
            }
            return (insertRows(valuesArrayList, context));
        }
        return 0;
    }

    /**
     * Update the single news item after it was dismissed
     * @param newsItem the updated news item
     * @param context current context
     * @return number of updated rows
     */
    public static int updateNewsItem(NewsItem newsItem, Context context) {
        // Every field is written back from the in-memory item, so other changes made to it are
        // saved as well; only is_displayed is forced to 0.
        ContentValues contentValues = new ContentValues();

        // item_id is both written and used by updateRow as the row key, so it must hold the id
        // read from the database.
        contentValues.put("item_id", newsItem.itemId);
        contentValues.put("date", newsItem.date);
        contentValues.put("receive_date", newsItem.receiveDate);
        contentValues.put("expires_in", newsItem.expiresIn);
        contentValues.put("is_displayed", 0);
        contentValues.put("subject", newsItem.subject);
        contentValues.put("body", newsItem.body);
        contentValues.put("media_image", newsItem.mediaImage);
        contentValues.put("media_text", newsItem.mediaText);
        contentValues.put("media_video", newsItem.mediaVideo);
        contentValues.put("action_type", newsItem.actionType);
        contentValues.put("action_text", newsItem.actionText);
        contentValues.put("ga_pn", newsItem.gaPn);
        contentValues.put("ga_ec", newsItem.gaEc);
        contentValues.put("ga_ea", newsItem.gaEa);
        contentValues.put("ga_el", newsItem.gaEl);
        contentValues.put("ga_ev", newsItem.gaEv);

        // Returns the number of rows updated, 0 when none matched or the update failed.
        return updateRow(contentValues, context);
    }

    /**
     * Internal raw updater
     * @param values the values to update
     * @param context current context
     * @return amount of udpated rows
     */
    private static int updateRow(ContentValues values, Context context) {

        synchronized (dbManager) {

            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context, "bravirio_db", 6);
            SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
            int retVal = 0;

            if (db != null) {
                try {
                    // The WHERE clause embeds the item_id value, so every row sharing it is
                    // updated and counted; a missing item_id gives "item_id=null", which matches
                    // no row.
                    retVal = db.update("table_newsfeed", values, "item_id=" + values.get("item_id"), null);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // unlock our DB right here again
                    db.close();
                }
            }
            // 0 when the database could not be opened or the update threw.
            return retVal;
        }
    }
}
