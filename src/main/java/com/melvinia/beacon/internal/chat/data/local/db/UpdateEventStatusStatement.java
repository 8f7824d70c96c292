/*
 * Holds a reusable statement that sets status on Event rows by id, binding the status first and
 * the id second.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateEventStatusStatement extends SharedSQLiteStatement {
    UpdateEventStatusStatement(ChatEventDaoImpl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE Event SET status=? WHERE id=?";
    }
}
