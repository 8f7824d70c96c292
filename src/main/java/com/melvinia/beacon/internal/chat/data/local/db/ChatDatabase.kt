/*
 * Defines the Room database for chat users, events, attachments, envelopes and unfurled media,
 * with one instance per process from getInstance. Room implements the abstract DAO getters. The
 * system and customer default users are inserted through the open callback and again after reset
 * empties every table.
 */
package com.melvinia.beacon.internal.chat.data.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * If the version is raised without a migration, fallbackToDestructiveMigration drops and recreates
 * the tables, and the stored chat data is lost.
 */
@Database(
    entities = [
        UserEntity::class,
        ChatEventDB::class,
        AttachmentEntity::class,
        ChatEnvelopeDB::class,
        UnfurledMediaEntity::class
    ],
    version = 6,
    exportSchema = false
)
@TypeConverters(
    value = [
        OffsetDateTimeConverter::class,
        ChatEventTypeConverter::class,
        ChatEventStatusConverter::class,
        AuthorTypeConverter::class,
        UriConverter::class,
        ChatAttachmentStatusConverter::class
    ]
)
internal abstract class ChatDatabase : RoomDatabase() {

    abstract fun conversationDao(): ChatDao
    abstract fun messageDao(): ChatEnvelopeDao
    abstract fun authorDao(): UserDao
    abstract fun eventDao(): EventDao
    abstract fun attachmentDao(): UnfurledMediaDao

    private fun populate() {
        val users = listOf(
            UserDefaults.createSystem(),
            UserDefaults.createCustomer()
        )
        (authorDao() as UserDaoImpl).insertUsers(users)
    }

    /**
     * clearAllTables deletes the default users as well, so populate must run after it to put them
     * back.
     */
    fun reset() {
        clearAllTables()
        populate()
    }

    companion object {
        @Volatile private var INSTANCE: ChatDatabase? = null

        fun getInstance(context: Context): ChatDatabase {
            // The volatile read skips the lock once the database exists, and the second check
            // inside synchronized stops two racing threads from each building one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * Inserts the default users; ChatDatabaseCallback runs it on a background thread.
         */
        @JvmStatic
        fun populateOnOpen(database: ChatDatabase) = database.populate()

        private fun buildDatabase(context: Context): ChatDatabase {
            // Using the application context keeps the singleton from holding on to an Activity.
            return Room.databaseBuilder(
                context.applicationContext,
                ChatDatabase::class.java,
                "chatDB"
            )
                .fallbackToDestructiveMigration()
                // Inserts the default users when the database file is created. It runs on a
                // background thread: a write from inside the open would reopen the database.
                .addCallback(ChatDatabaseCallback(context))
                .build()
        }
    }
}
