/*
 * Binds an UnfurledMediaEntity to an INSERT OR ABORT statement. EntityInsertionAdapter compiles
 * the SQL once and calls bind for each insert. When a row with the same key exists, the statement
 * fails with SQLiteConstraintException instead of writing. UnfurledMediaDaoImpl.upsert relies on
 * that failure to detect an existing row.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class UnfurledMediaInsertAbortAdapter extends EntityInsertionAdapter<UnfurledMediaEntity> {
    UnfurledMediaInsertAbortAdapter(UnfurledMediaDaoImpl unfurledMediaDaoImpl, RoomDatabase database) {
        // The DAO argument is accepted but not stored.
        super(database);
    }

    @Override
    public String createQuery() {
        // The column order here fixes placeholder indexes 1 to 8 used in bind. Reordering one side
        // without the other writes values into the wrong columns.
        return "INSERT OR ABORT INTO `UnfurledMedia` (`event_id`,`url`,`type`,`title`,`description`,`thumbnailUrl`,`mime`,`html`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, UnfurledMediaEntity value) {
        if (value.getEventId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getEventId());
        }
        if (value.getUrl() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getUrl());
        }
        if (value.getType() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getType());
        }
        if (value.getTitle() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getDescription());
        }
        if (value.getThumbnailUrl() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getThumbnailUrl());
        }
        if (value.getMime() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getMime());
        }
        if (value.getHtml() == null) {
            stmt.bindNull(8);
        } else {
            // html is the eighth and last placeholder. A new column needs both a SQL entry and a
            // new index here.
            stmt.bindString(8, value.getHtml());
        }
    }
}
