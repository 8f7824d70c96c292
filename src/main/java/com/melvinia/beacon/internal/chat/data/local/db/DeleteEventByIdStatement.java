/*
 * Holds a reusable compiled statement that deletes the Event row whose id is bound as its one
 * argument.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteEventByIdStatement extends SharedSQLiteStatement {
    DeleteEventByIdStatement(ChatEventDaoImpl dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Event WHERE id=?";
    }
}
