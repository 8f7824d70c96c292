/*
 * Binds one ChatEventDB to an eight-column insert into Event, using converters held by the owning
 * ChatEventDaoImpl to turn dates, status and type into text.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class EventInsertionAdapter extends EntityInsertionAdapter {
    /**
     * Owning DAO; only its converters are read here.
     */
    final ChatEventDaoImpl database;

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Indices 1 to 8 follow the column order in createQuery, and each nullable value binds SQL
        // NULL instead of a string.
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
        // Both timestamps go through the same converter, and a null converter result is stored as
        // NULL.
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
            // The author id is a nullable Long, unboxed only after the null check.
            supportSQLiteStatement.bindLong(7, chatEventDB.getAuthorId().longValue());
        }
        // The flag has no NULL case: true is stored as 1, false as 0.
        supportSQLiteStatement.bindLong(8, chatEventDB.isUpdatingATypingEvent() ? 1 : 0);
    }

    EventInsertionAdapter(ChatEventDaoImpl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = dao;
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate unique key, abort this
        // statement and raise an error instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `Event` (`id`,`body`,`created_at`,`updated_at`,`status`,`type`,`author_id`,`isUpdatingATypingEvent`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
