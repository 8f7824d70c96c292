/*
 * Deletes one User row, matched only by id. The other fields of the entity are ignored.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class UserDeleteAdapter extends EntityDeletionOrUpdateAdapter<UserEntity> {
    UserDeleteAdapter(UserDaoImpl userDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `User` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // The single placeholder takes the entity's id. A long is never null, so no null branch is
        // needed.
        stmt.bindLong(1, value.getId());
    }
}
