/*
 * Binds one ChatEventDB to an update that rewrites all eight columns of the Event row matching its
 * id, converting dates, status and type through the owning ChatEventDaoImpl's converters.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class EventUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Owning DAO; only its converters are read here.
     */
    final ChatEventDaoImpl database;

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Indices 1 to 8 match the SET list in createQuery and bind exactly as the insert adapter
        // does, with NULL for each missing value.
        ChatEventDB chatEventDB = (ChatEventDB) obj;
        if (chatEventDB.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, chatEventDB.getId());
        }
        if (chatEventDB.getBody() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, chatEventDB.getBody());
        }
        String fromDateTime = this.database.dateConverter.toApiString(chatEventDB.getCreatedAt());
        if (fromDateTime == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, fromDateTime);
        }
        String fromDateTime2 = this.database.dateConverter.toApiString(chatEventDB.getUpdatedAt());
        if (fromDateTime2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, fromDateTime2);
        }
        String fromChatEventStatus = this.database.statusConverter.toString(chatEventDB.getStatus());
        if (fromChatEventStatus == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, fromChatEventStatus);
        }
        String fromChatEventType = this.database.typeConverter.toDbString(chatEventDB.getType());
        if (fromChatEventType == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, fromChatEventType);
        }
        if (chatEventDB.getAuthorId() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, chatEventDB.getAuthorId().longValue());
        }
        // Stored as 1 or 0, never NULL.
        supportSQLiteStatement.bindLong(8, chatEventDB.isUpdatingATypingEvent() ? 1 : 0);
        // Index 9 is the WHERE id and comes from the same getId as index 1, so the row keeps its
        // id; for example, id "e1" binds "e1" twice. A null id binds NULL, and id = NULL matches
        // no row.
        if (chatEventDB.getId() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, chatEventDB.getId());
        }
    }

    EventUpdateAdapter(ChatEventDaoImpl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = dao;
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement with an error, and an id
        // with no row updates nothing.
        return "UPDATE OR ABORT `Event` SET `id` = ?,`body` = ?,`created_at` = ?,`updated_at` = ?,`status` = ?,`type` = ?,`author_id` = ?,`isUpdatingATypingEvent` = ? WHERE `id` = ?";
    }
}
