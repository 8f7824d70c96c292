/*
 * Holds a reusable statement that sets author_id on Event rows with a given id, binding the author
 * first and the id second.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateEventAuthorStatement extends SharedSQLiteStatement {
    UpdateEventAuthorStatement(ChatEventDaoImpl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE Event SET author_id=? WHERE id=?";
    }
}
