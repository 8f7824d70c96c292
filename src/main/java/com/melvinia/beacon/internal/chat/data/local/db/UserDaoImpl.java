/*
 * Reads and writes User rows. Inserts go through UserInsertAdapter inside a transaction, and the
 * lookup is a one-parameter SELECT read into a UserEntity. The typeConverter field is shared with
 * the insert adapter, which reads it through its dao reference. The same converter therefore maps
 * AuthorType in both directions.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.melvinia.beacon.internal.chat.model.AuthorType;

import java.util.List;

public final class UserDaoImpl implements UserDao {
    /**
     * Package-visible so UserInsertAdapter can reach it. It must be initialised before the
     * adapter's bind runs, which field order ensures.
     */
    final AuthorTypeConverter typeConverter = new AuthorTypeConverter();
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UserEntity> insertAdapter;

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new UserInsertAdapter(this, database);
        new UserDeleteAdapter(this, database);
    }

    public void insertUsers(List<UserEntity> userEntities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Inserts every list element in one transaction. An exception rolls back all of them.
            // Because the SQL is OR REPLACE, existing ids are overwritten.
            this.insertAdapter.insert(userEntities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public long insertUser(UserEntity userEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the SQLite rowid of the inserted row. Since id is a long primary key, this
            // is the id itself.
            long _result = this.insertAdapter.insertAndReturnId(userEntity);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    public UserEntity getUserById(long userId) {
        UserEntity _result;
        // Acquires a pooled query with one bind slot. The finally block releases it back to the
        // pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user where id = ?", 1);
        _statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        // Runs directly on the database. The false argument skips copying the cursor, and there is
        // no cancellation signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, (CancellationSignal) null);
        try {
            // Throws IllegalArgumentException if the result lacks a column, so schema and code
            // must agree.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            int _cursorIndexOfInitials = CursorUtil.getColumnIndexOrThrow(_cursor, "initials");
            int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            // Reads only the first row. id is the primary key, so at most one row matches.
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmp = _cursor.getString(_cursorIndexOfType);
                // Stored type text goes through the shared converter back to an AuthorType.
                AuthorType _tmpType = this.typeConverter.toAuthorType(_tmp);
                String _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                String _tmpInitials = _cursor.getString(_cursorIndexOfInitials);
                _result = new UserEntity(_tmpId, _tmpType, _tmpDisplayName, _tmpInitials, _cursor.getString(_cursorIndexOfPhoto));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
