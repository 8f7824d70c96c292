/*
 * Holds a reusable statement that sets author_id on every Event row with a given status, binding
 * the author first and the status second.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateEventAuthorByStatusStatement extends SharedSQLiteStatement {
    UpdateEventAuthorByStatusStatement(ChatEventDaoImpl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE Event SET author_id=? WHERE status=?";
    }
}
