/*
 * Room database over five tables (Event, Chat, User, Attachment and UnfurledMedia) that hands out
 * one lazily built DAO of each kind. Each DAO getter uses double-checked locking on this object
 * over a volatile field, so concurrent callers share one instance. The open helper comes from the
 * configuration's factory and wraps a ChatDatabaseOpenDelegate built with this database.
 * clearAllTables empties every table in one transaction, then checkpoints the write-ahead log and
 * vacuums the file.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ChatDatabase_Impl extends ChatDatabase {
    /**
     * Each DAO field starts null and is set at most once under the lock; volatile makes the
     * unlocked first read see a fully built instance.
     */
    private volatile ChatEnvelopeDao __chatEnvelopeDao;
    private volatile EventDao __chatEventDao;
    private volatile ChatDao __chatMessageDao;
    private volatile UnfurledMediaDao __unfurledMediaDao;
    private volatile UserDao __userDao;

    @Override
    public ChatDao conversationDao() {
        ChatDao chatDao;
        // This fast path takes no lock, and the re-check inside the synchronized block keeps two
        // racing threads from building two instances.
        if (this.__chatMessageDao != null) {
            return this.__chatMessageDao;
        }
        synchronized (this) {
            if (this.__chatMessageDao == null) {
                this.__chatMessageDao = new ChatEventDaoImpl2(this);
            }
            chatDao = this.__chatMessageDao;
        }
        return chatDao;
    }

    @Override
    public ChatEnvelopeDao messageDao() {
        ChatEnvelopeDao envelopeDao;
        if (this.__chatEnvelopeDao != null) {
            return this.__chatEnvelopeDao;
        }
        synchronized (this) {
            if (this.__chatEnvelopeDao == null) {
                this.__chatEnvelopeDao = new ChatEnvelopeDaoImpl(this);
            }
            envelopeDao = this.__chatEnvelopeDao;
        }
        return envelopeDao;
    }

    @Override
    public EventDao eventDao() {
        EventDao eventDao;
        if (this.__chatEventDao != null) {
            return this.__chatEventDao;
        }
        synchronized (this) {
            if (this.__chatEventDao == null) {
                this.__chatEventDao = new ChatEventDaoImpl(this);
            }
            eventDao = this.__chatEventDao;
        }
        return eventDao;
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread, since the work below blocks on disk.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        int i = Build.VERSION.SDK_INT;
        try {
            if (1 == 0) {
                writableDatabase.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (1 != 0) {
                // Foreign key checks are postponed to commit, so the deletes can run in any table
                // order without a child row breaking a constraint midway.
                writableDatabase.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            writableDatabase.execSQL("DELETE FROM `Event`");
            writableDatabase.execSQL("DELETE FROM `Chat`");
            writableDatabase.execSQL("DELETE FROM `User`");
            writableDatabase.execSQL("DELETE FROM `Attachment`");
            writableDatabase.execSQL("DELETE FROM `UnfurledMedia`");
            // If any delete throws, this is skipped and endTransaction rolls everything back,
            // while the cleanup in finally still runs.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            if (1 == 0) {
                writableDatabase.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // Forces a full write-ahead-log checkpoint before VACUUM. The cursor is only closed,
            // because its rows are not needed.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watches the five tables by name, with empty shadow-table and view maps, so observers
        // learn when any of them changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "User", "Event", "Attachment", "Chat", "UnfurledMedia");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The helper gets the configured name and a RoomOpenHelper callback holding the open
        // delegate and two hash strings that it checks when the database opens.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new ChatDatabaseOpenDelegate(this, 6), "f11c3940bd4ed0ab3a85807232305749", "c05edc2c23dc10432f9f796c27c7103e")).build());
    }

    @Override
    public UnfurledMediaDao attachmentDao() {
        UnfurledMediaDao unfurledMediaDao;
        if (this.__unfurledMediaDao != null) {
            return this.__unfurledMediaDao;
        }
        synchronized (this) {
            if (this.__unfurledMediaDao == null) {
                this.__unfurledMediaDao = new UnfurledMediaDaoImpl(this);
            }
            unfurledMediaDao = this.__unfurledMediaDao;
        }
        return unfurledMediaDao;
    }

    // ChatDatabaseOpenDelegate is a class of its own, so it reaches RoomDatabase's protected
    // members through these.
    List<RoomDatabase.Callback> callbacks() {
        return this.mCallbacks;
    }

    void setDatabase(SupportSQLiteDatabase db) {
        this.mDatabase = db;
    }

    void initInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    @Override
    public UserDao authorDao() {
        UserDao userDao;
        if (this.__userDao != null) {
            return this.__userDao;
        }
        synchronized (this) {
            if (this.__userDao == null) {
                this.__userDao = new UserDaoImpl(this);
            }
            userDao = this.__userDao;
        }
        return userDao;
    }
}
