/*
 * Binds UserEntity fields to an INSERT OR REPLACE into User, so inserting an existing id replaces
 * that row. AuthorType is turned into text through the DAO's shared converter, and null text
 * fields bind as SQL NULL.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class UserInsertAdapter extends EntityInsertionAdapter<UserEntity> {
    final UserDaoImpl dao;

    UserInsertAdapter(UserDaoImpl userDaoImpl, RoomDatabase database) {
        super(database);
        this.dao = userDaoImpl;
    }

    @Override
    public String createQuery() {
        // Placeholders 1 to 5 follow this column order. bind must use the same indexes.
        return "INSERT OR REPLACE INTO `User` (`id`,`type`,`displayName`,`initials`,`photo`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        stmt.bindLong(1, value.getId());
        // Uses the DAO's converter, so written text matches what getUserById turns back into an
        // AuthorType. A null result is stored as NULL.
        String _tmp = this.dao.typeConverter.fromAuthorType(value.getType());
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, _tmp);
        }
        if (value.getDisplayName() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getDisplayName());
        }
        if (value.getInitials() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getInitials());
        }
        if (value.getPhoto() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getPhoto());
        }
    }
}
