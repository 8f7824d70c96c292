/*
 * Holds a reusable statement that deletes every row of UnfurledMedia. SharedSQLiteStatement
 * compiles the query once and hands out the same statement again.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UnfurledMediaDeleteAllStatement extends SharedSQLiteStatement {
    /**
     * The DAO argument is accepted but not stored.
     */
    UnfurledMediaDeleteAllStatement(UnfurledMediaDaoImpl unfurledMediaDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM UnfurledMedia";
    }
}
