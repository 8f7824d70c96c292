/*
 * Binds an UnfurledMediaEntity to an INSERT OR REPLACE statement. On a key conflict, SQLite
 * deletes the existing row and inserts this one. The write therefore succeeds whether or not the
 * (event_id, url) pair already exists. Column order and null handling match the abort adapter, so
 * one entity produces identical bindings in both.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class UnfurledMediaInsertReplaceAdapter extends EntityInsertionAdapter<UnfurledMediaEntity> {
    UnfurledMediaInsertReplaceAdapter(UnfurledMediaDaoImpl unfurledMediaDaoImpl, RoomDatabase database) {
        // The DAO argument is accepted but not stored.
        super(database);
    }

    @Override
    public String createQuery() {
        // This differs from the abort adapter's SQL only in the conflict clause. The columns and
        // placeholder count must stay in step with bind.
        return "INSERT OR REPLACE INTO `UnfurledMedia` (`event_id`,`url`,`type`,`title`,`description`,`thumbnailUrl`,`mime`,`html`) VALUES (?,?,?,?,?,?,?,?)";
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
            // Index 8 maps to html, the last column in the INSERT list.
            stmt.bindString(8, value.getHtml());
        }
    }
}
