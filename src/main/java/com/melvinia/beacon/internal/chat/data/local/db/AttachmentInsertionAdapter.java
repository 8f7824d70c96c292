/*
 * Writes AttachmentEntity objects into the Attachment table for the DAO implementation. Room
 * compiles the statement from createQuery and calls bind once per entity, filling the nine
 * placeholders in the query's column order. Uri and status values pass through converters held by
 * the DAO, and any null value becomes SQL NULL.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class AttachmentInsertionAdapter extends EntityInsertionAdapter<AttachmentEntity> {
    /**
     * Supplies the Uri and status converters that bind reads on every call.
     */
    final ChatEventDaoImpl2 dao;

    @Override
    public String createQuery() {
        // With OR REPLACE, a row that already has the same id is deleted and the new one inserted,
        // instead of the insert failing on the primary key.
        return "INSERT OR REPLACE INTO `Attachment` (`id`,`event_id`,`name`,`url`,`size`,`mime`,`thumbnail_url`,`local_uri`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Placeholder indexes are 1-based and follow the column list in createQuery. Reordering one
     * without the other writes values into the wrong columns.
     */
    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, AttachmentEntity attachmentDB) {
        if (attachmentDB.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, attachmentDB.getId());
        }
        if (attachmentDB.getEventId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, attachmentDB.getEventId());
        }
        if (attachmentDB.getName() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, attachmentDB.getName());
        }
        if (attachmentDB.getUrl() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, attachmentDB.getUrl());
        }
        // The null check comes before the Long is unboxed for bindLong, so a missing size is
        // stored as NULL instead of throwing.
        if (attachmentDB.getSize() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, attachmentDB.getSize());
        }
        if (attachmentDB.getMime() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, attachmentDB.getMime());
        }
        if (attachmentDB.getThumbnailUrl() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, attachmentDB.getThumbnailUrl());
        }
        String fromUri = this.dao.uriConverter.toUriString(attachmentDB.getLocalUri());
        if (fromUri == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, fromUri);
        }
        // The status column is NOT NULL, so a null result from the converter makes the insert fail
        // with a constraint error.
        String fromChatAttachmentStatus = this.dao.attachmentStatusConverter.fromChatAttachmentStatus(attachmentDB.getStatus());
        if (fromChatAttachmentStatus == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, fromChatAttachmentStatus);
        }
    }

    AttachmentInsertionAdapter(ChatEventDaoImpl2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = dao;
    }
}
