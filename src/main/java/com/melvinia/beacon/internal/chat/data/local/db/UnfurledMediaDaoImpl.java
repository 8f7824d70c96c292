/*
 * Writes UnfurledMedia rows through two prebuilt insert statements, one using OR ABORT and one
 * using OR REPLACE. insertOrAbort and insertOrReplace each wrap one statement in its own
 * transaction. upsert tries the abort statement first and falls back to the replace statement, all
 * inside a single transaction. Both adapters are built once in the constructor and are bound to
 * the same RoomDatabase.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.database.sqlite.SQLiteConstraintException;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import timber.log.Timber;

public final class UnfurledMediaDaoImpl implements UnfurledMediaDao {
    private final EntityInsertionAdapter<UnfurledMediaEntity> abortInsertAdapter;
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UnfurledMediaEntity> replaceInsertAdapter;

    public UnfurledMediaDaoImpl(RoomDatabase database) {
        this.database = database;
        this.abortInsertAdapter = new UnfurledMediaInsertAbortAdapter(this, database);
        this.replaceInsertAdapter = new UnfurledMediaInsertReplaceAdapter(this, database);
        new UnfurledMediaDeleteAllStatement(this, database);
    }

    public void insertOrAbort(UnfurledMediaEntity unfurledMedia) {
        // Room throws here if the caller is inside a suspending (coroutine) transaction, because
        // this blocking transaction must not nest inside one.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.abortInsertAdapter.insert(unfurledMedia);
            // Without this mark, endTransaction rolls back the insert. An exception thrown by
            // insert skips this line, so the write is undone.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void insertOrReplace(UnfurledMediaEntity unfurledMedia) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.replaceInsertAdapter.insert(unfurledMedia);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Inserts the row, replacing it when a row with the same key already exists.
    public void upsert(UnfurledMediaEntity unfurlMediaEntity) {
        // The abort attempt and the replace fallback both run inside this outer transaction. The
        // adapters are called directly: a failed nested transaction would roll back the outer one.
        this.database.beginTransaction();
        try {
            try {
                // On a duplicate (event_id, url) key, OR ABORT throws SQLiteConstraintException
                // and undoes only this statement, so the outer transaction stays usable.
                this.abortInsertAdapter.insert(unfurlMediaEntity);
            } catch (SQLiteConstraintException e) {
                Timber.d("Updating " + unfurlMediaEntity);
                // The replace statement deletes the conflicting row and inserts the new values, so
                // the whole row is overwritten, not merged.
                this.replaceInsertAdapter.insert(unfurlMediaEntity);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
