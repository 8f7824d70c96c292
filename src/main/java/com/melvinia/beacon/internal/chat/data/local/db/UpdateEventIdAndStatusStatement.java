/*
 * Holds a reusable statement that gives Event rows a new id and status, matching on the old id
 * bound third.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateEventIdAndStatusStatement extends SharedSQLiteStatement {
    UpdateEventIdAndStatusStatement(ChatEventDaoImpl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE Event SET id=?, status=? WHERE id=?";
    }
}
