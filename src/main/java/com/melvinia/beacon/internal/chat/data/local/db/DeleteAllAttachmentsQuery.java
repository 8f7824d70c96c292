/*
 * Reusable Room statement that deletes every row of the Attachment table in one call and leaves
 * Event rows untouched.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteAllAttachmentsQuery extends SharedSQLiteStatement {
    DeleteAllAttachmentsQuery(ChatEventDaoImpl2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Attachment";
    }
}
