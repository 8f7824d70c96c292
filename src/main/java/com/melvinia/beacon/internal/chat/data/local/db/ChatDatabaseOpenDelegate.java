/*
 * Builds, opens and checks the chat SQLite schema for the Room database. createAllTables lays down
 * the User, Event, Attachment, Chat and UnfurledMedia tables with their indexes, onValidateSchema
 * compares the live tables with the same definitions, and dropAllTables removes the tables for
 * destructive migrations. RoomOpenHelper drives these hooks; on each open, onOpen hands over the
 * connection, turns on foreign keys and starts invalidation tracking before user callbacks run.
 * The SQL strings and the TableInfo definitions describe one schema and must change together, or
 * later opens fail validation.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

class ChatDatabaseOpenDelegate extends RoomOpenHelper.Delegate {

    /**
     * Owns the connection, the invalidation tracker and the registered callbacks that each hook
     * forwards to.
     */
    final ChatDatabase_Impl database;

    /**
     * Passes version to the Room base delegate as the schema version of this layout.
     */
    ChatDatabaseOpenDelegate(ChatDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * RoomOpenHelper calls this to build the schema on an empty database. IF NOT EXISTS makes each
     * statement a no-op for a table already present. Parents come first: User, then Event, then
     * the tables that point at Event and User.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `displayName` TEXT, `initials` TEXT, `photo` TEXT, PRIMARY KEY(`id`))");
        // author_id is nullable, so an event may have no author. With NO ACTION and foreign keys
        // on, deleting a User row that events still reference is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`id` TEXT NOT NULL, `body` TEXT, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `author_id` INTEGER, `isUpdatingATypingEvent` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`author_id`) REFERENCES `User`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // The index names here must match the TableInfo.Index names built in onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_created_at` ON `Event` (`created_at`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_author_id` ON `Event` (`author_id`)");
        // The columns mirror AttachmentEntity, with event_id, thumbnail_url and local_uri taken
        // from its @ColumnInfo names. ON DELETE CASCADE removes an event's attachments along with
        // the event.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Attachment` (`id` TEXT NOT NULL, `event_id` TEXT NOT NULL, `name` TEXT, `url` TEXT, `size` INTEGER, `mime` TEXT, `thumbnail_url` TEXT, `local_uri` TEXT, `status` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`event_id`) REFERENCES `Event`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Attachment_event_id` ON `Attachment` (`event_id`)");
        // Chat has two foreign keys into User, a required customer_id and a nullable agent_id,
        // both with NO ACTION.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Chat` (`id` TEXT NOT NULL, `customer_id` INTEGER NOT NULL, `agent_id` INTEGER, `attachmentCount` INTEGER NOT NULL, `messagesCount` INTEGER NOT NULL, `unreadMessages` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT, `ended_at` TEXT, `pusherPresence` TEXT NOT NULL, `pusherPrivate` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`agent_id`) REFERENCES `User`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`customer_id`) REFERENCES `User`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Chat_customer_id` ON `Chat` (`customer_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Chat_agent_id` ON `Chat` (`agent_id`)");
        // The composite key (event_id, url) allows many media rows per event but only one per url.
        // These rows cascade away with their event.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnfurledMedia` (`event_id` TEXT NOT NULL, `url` TEXT NOT NULL, `type` TEXT, `title` TEXT, `description` TEXT, `thumbnailUrl` TEXT, `mime` TEXT, `html` TEXT, PRIMARY KEY(`event_id`, `url`), FOREIGN KEY(`event_id`) REFERENCES `Event`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UnfurledMedia_event_id` ON `UnfurledMedia` (`event_id`)");
        // Room's bookkeeping table. The single row with fixed id 42 holds the schema identity
        // hash, and INSERT OR REPLACE keeps it to one row. Room compares this hash on later opens,
        // so schema strings edited without a new hash make opening fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f11c3940bd4ed0ab3a85807232305749')");
    }

    /**
     * Drops all five tables, losing their data, and then notifies each registered callback of the
     * destructive migration.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Event`");
        _db.execSQL("DROP TABLE IF EXISTS `Attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `Chat`");
        _db.execSQL("DROP TABLE IF EXISTS `UnfurledMedia`");
        // A null callback list means there is no one to notify. The loop reads the list size once
        // before it starts.
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onDestructiveMigration(_db);
            }
        }
    }

    /**
     * Forwards the creation event to each registered callback. The tables themselves are built by
     * createAllTables.
     */
    @Override
    protected void onCreate(SupportSQLiteDatabase _db) {
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onCreate(_db);
            }
        }
    }

    /**
     * The order matters. The connection is handed over first so later steps can use it, and
     * callbacks run last so they already see foreign keys enforced and tracking active.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        database.setDatabase(_db);
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts the tracker Room uses to tell observers which tables changed.
        database.initInvalidationTracker(_db);
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onOpen(_db);
            }
        }
    }

    /**
     * Runs before migrations. DBUtil.dropFtsSyncTriggers removes Room's FTS sync triggers so
     * migration steps can reshape tables.
     */
    @Override
    public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
    }

    /**
     * Nothing is needed here after migrations; RoomOpenHelper checks the result through
     * onValidateSchema.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    /**
     * Checks the tables in turn: it builds the expected TableInfo, reads the live one with
     * TableInfo.read and compares them. The first mismatch returns an invalid result whose message
     * shows what was expected and what was found, and later tables go unchecked. RoomOpenHelper
     * rejects the database when the result is false.
     */
    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(5);
        // The Column arguments start with name, SQL type, NOT NULL flag, primary-key position (0
        // when the column is outside the key) and default value. Here id is the only key column,
        // at position 1.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUser.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsUser.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
        _columnsUser.put("initials", new TableInfo.Column("initials", "TEXT", false, 0, null, 1));
        _columnsUser.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        // User declares no foreign keys or indexes, so both sets are empty and the live table must
        // have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // TableInfo.equals compares columns, foreign keys and indexes. An extra index or a changed
        // NOT NULL flag in the file is enough to fail.
        if (! _infoUser.equals(_existingUser)) {
            return new RoomOpenHelper.ValidationResult(false, "User(com.melvinia.beacon.internal.chat.data.local.db.UserDB).\n"
                    + " Expected:\n" + _infoUser + "\n"
                    + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(8);
        _columnsEvent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsEvent.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsEvent.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
        _columnsEvent.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
        _columnsEvent.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsEvent.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsEvent.put("author_id", new TableInfo.Column("author_id", "INTEGER", false, 0, null, 1));
        _columnsEvent.put("isUpdatingATypingEvent", new TableInfo.Column("isUpdatingATypingEvent", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are referenced table, ON DELETE, ON UPDATE, local columns and
        // referenced columns. Here they match author_id REFERENCES User(id) with NO ACTION both
        // ways.
        _foreignKeysEvent.add(new TableInfo.ForeignKey("User", "NO ACTION", "NO ACTION", Arrays.asList("author_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(2);
        _indicesEvent.add(new TableInfo.Index("index_Event_created_at", false, Arrays.asList("created_at")));
        _indicesEvent.add(new TableInfo.Index("index_Event_author_id", false, Arrays.asList("author_id")));
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "Event");
        if (! _infoEvent.equals(_existingEvent)) {
            return new RoomOpenHelper.ValidationResult(false, "Event(com.melvinia.beacon.internal.chat.data.local.db.ChatEventDB).\n"
                    + " Expected:\n" + _infoEvent + "\n"
                    + " Found:\n" + _existingEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(9);
        _columnsAttachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsAttachment.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, 1));
        _columnsAttachment.put("mime", new TableInfo.Column("mime", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, 1));
        _columnsAttachment.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachment = new HashSet<TableInfo.ForeignKey>(1);
        // This CASCADE must agree with the ON DELETE CASCADE in createAllTables. Changing either
        // one alone makes validation fail.
        _foreignKeysAttachment.add(new TableInfo.ForeignKey("Event", "CASCADE", "NO ACTION", Arrays.asList("event_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(1);
        // The Index arguments are name, unique flag and columns. false matches the plain,
        // non-unique CREATE INDEX in createAllTables.
        _indicesAttachment.add(new TableInfo.Index("index_Attachment_event_id", false, Arrays.asList("event_id")));
        final TableInfo _infoAttachment = new TableInfo("Attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final TableInfo _existingAttachment = TableInfo.read(_db, "Attachment");
        if (! _infoAttachment.equals(_existingAttachment)) {
            return new RoomOpenHelper.ValidationResult(false, "Attachment(com.melvinia.beacon.internal.chat.data.local.db.AttachmentDB).\n"
                    + " Expected:\n" + _infoAttachment + "\n"
                    + " Found:\n" + _existingAttachment);
        }
        final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(11);
        _columnsChat.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsChat.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsChat.put("agent_id", new TableInfo.Column("agent_id", "INTEGER", false, 0, null, 1));
        _columnsChat.put("attachmentCount", new TableInfo.Column("attachmentCount", "INTEGER", true, 0, null, 1));
        _columnsChat.put("messagesCount", new TableInfo.Column("messagesCount", "INTEGER", true, 0, null, 1));
        _columnsChat.put("unreadMessages", new TableInfo.Column("unreadMessages", "INTEGER", true, 0, null, 1));
        _columnsChat.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
        _columnsChat.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsChat.put("ended_at", new TableInfo.Column("ended_at", "TEXT", false, 0, null, 1));
        _columnsChat.put("pusherPresence", new TableInfo.Column("pusherPresence", "TEXT", true, 0, null, 1));
        _columnsChat.put("pusherPrivate", new TableInfo.Column("pusherPrivate", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysChat.add(new TableInfo.ForeignKey("User", "NO ACTION", "NO ACTION", Arrays.asList("agent_id"), Arrays.asList("id")));
        _foreignKeysChat.add(new TableInfo.ForeignKey("User", "NO ACTION", "NO ACTION", Arrays.asList("customer_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(2);
        _indicesChat.add(new TableInfo.Index("index_Chat_customer_id", false, Arrays.asList("customer_id")));
        _indicesChat.add(new TableInfo.Index("index_Chat_agent_id", false, Arrays.asList("agent_id")));
        final TableInfo _infoChat = new TableInfo("Chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final TableInfo _existingChat = TableInfo.read(_db, "Chat");
        if (! _infoChat.equals(_existingChat)) {
            return new RoomOpenHelper.ValidationResult(false, "Chat(com.melvinia.beacon.internal.chat.data.local.db.ChatEnvelopeDB).\n"
                    + " Expected:\n" + _infoChat + "\n"
                    + " Found:\n" + _existingChat);
        }
        final HashMap<String, TableInfo.Column> _columnsUnfurledMedia = new HashMap<String, TableInfo.Column>(8);
        // Positions 1 and 2 record the order of the composite key, event_id then url, as in
        // PRIMARY KEY(event_id, url). Swapping them would no longer match that key.
        _columnsUnfurledMedia.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1, null, 1));
        _columnsUnfurledMedia.put("url", new TableInfo.Column("url", "TEXT", true, 2, null, 1));
        _columnsUnfurledMedia.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsUnfurledMedia.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsUnfurledMedia.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsUnfurledMedia.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsUnfurledMedia.put("mime", new TableInfo.Column("mime", "TEXT", false, 0, null, 1));
        _columnsUnfurledMedia.put("html", new TableInfo.Column("html", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnfurledMedia = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUnfurledMedia.add(new TableInfo.ForeignKey("Event", "CASCADE", "NO ACTION", Arrays.asList("event_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUnfurledMedia = new HashSet<TableInfo.Index>(1);
        _indicesUnfurledMedia.add(new TableInfo.Index("index_UnfurledMedia_event_id", false, Arrays.asList("event_id")));
        final TableInfo _infoUnfurledMedia = new TableInfo("UnfurledMedia", _columnsUnfurledMedia, _foreignKeysUnfurledMedia, _indicesUnfurledMedia);
        final TableInfo _existingUnfurledMedia = TableInfo.read(_db, "UnfurledMedia");
        if (! _infoUnfurledMedia.equals(_existingUnfurledMedia)) {
            return new RoomOpenHelper.ValidationResult(false, "UnfurledMedia(com.melvinia.beacon.internal.chat.data.local.db.UnfurledMediaDB).\n"
                    + " Expected:\n" + _infoUnfurledMedia + "\n"
                    + " Found:\n" + _existingUnfurledMedia);
        }
        // Reached only when all five tables matched, so the result is valid and needs no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
