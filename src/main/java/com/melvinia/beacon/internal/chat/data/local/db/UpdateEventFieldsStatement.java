/*
 * Holds a reusable statement rewriting id, body, created_at, type, status and the typing flag of
 * Event rows found by the old id, bound seventh.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateEventFieldsStatement extends SharedSQLiteStatement {
    UpdateEventFieldsStatement(ChatEventDaoImpl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE Event SET id=?,body=?, created_at=?,type=?,status=?,isUpdatingATypingEvent=? WHERE id=?";
    }
}
