/*
 * Carries out the Chat row operations against a Room database. Writes go through the insertion
 * adapter, the update adapter, or a shared UPDATE statement; reads go through a pooled query and a
 * cursor. Each write runs in its own transaction that is marked successful only after the
 * statement has run, so an exception during bind or execute rolls it back. The adapters reach
 * dateTimeConverter through their owner reference, so timestamps are written and read by one
 * converter in one text form.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.threeten.bp.OffsetDateTime;

public final class ChatEnvelopeDaoImpl implements ChatEnvelopeDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ChatEnvelopeDB> insertAdapter;

  /**
   * Package-private so ChatEnvelopeInsertionAdapter and ChatEnvelopeUpdateAdapter can convert
   * timestamps with this same instance.
   */
  final OffsetDateTimeConverter dateTimeConverter = new OffsetDateTimeConverter();

  private final EntityDeletionOrUpdateAdapter<ChatEnvelopeDB> updateAdapter;

  private final SharedSQLiteStatement updateAgentIdStatement;

  public ChatEnvelopeDaoImpl(final RoomDatabase database) {
    this.database = database;
    // Each adapter is built once and reused for every call, and keeps a reference to this DAO so
    // it can use the converter.
    this.insertAdapter = new ChatEnvelopeInsertionAdapter(this, database);
    this.updateAdapter = new ChatEnvelopeUpdateAdapter(this, database);
    new UpdateMessagesCountStatement(this, database);
    this.updateAgentIdStatement = new UpdateAgentIdStatement(this, database);
  }

  public void insert(final ChatEnvelopeDB chat) {
    // Room's guard against calling this blocking method from inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The adapter's INSERT OR REPLACE replaces any existing row with the same id instead of
      // failing on the primary key.
      this.insertAdapter.insert(chat);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  public void update(final ChatEnvelopeDB chat) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The row is matched by id. If no row has that id, nothing changes and no error is raised;
      // the affected count that handle returns is discarded.
      this.updateAdapter.handle(chat);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  public ChatEnvelopeDB findById(final String chatId) {
    final String _sql = "select * from Chat where id = ?";
    // Takes a pooled query with one argument slot. The finally block releases it so it can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Since "id = NULL" is never true in SQL, no row matches and the method
    // returns null.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the column order of select * does not matter. A
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agent_id");
      final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
      final int _cursorIndexOfMessagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "messagesCount");
      final int _cursorIndexOfUnreadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessages");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_at");
      final int _cursorIndexOfPusherPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "pusherPresence");
      final int _cursorIndexOfPusherPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "pusherPrivate");
      final ChatEnvelopeDB _result;
      // Id is the primary key, so at most one row can match, and only the first row is read.
      if (_cursor.moveToFirst()) {
        final String _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpCustomerId = _cursor.getLong(_cursorIndexOfCustomerId);
        final Long _tmpAgentId;
        // Checked first because getLong has no way to report NULL; without this check, "no agent"
        // could come back as a number.
        if (_cursor.isNull(_cursorIndexOfAgentId)) {
          _tmpAgentId = null;
        } else {
          _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
        }
        final int _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
        final int _tmpMessagesCount = _cursor.getInt(_cursorIndexOfMessagesCount);
        final int _tmpUnreadMessages = _cursor.getInt(_cursorIndexOfUnreadMessages);
        final String _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        // Timestamps come back as strings and pass through the same converter instance that the
        // adapters use to write them.
        final OffsetDateTime _tmp_createdAt = this.dateTimeConverter.toOffsetDateTime(_tmpCreatedAt);
        final String _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final OffsetDateTime _tmp_updatedAt = this.dateTimeConverter.toOffsetDateTime(_tmpUpdatedAt);
        final String _tmpEndedAt = _cursor.getString(_cursorIndexOfEndedAt);
        final OffsetDateTime _tmp_endedAt = this.dateTimeConverter.toOffsetDateTime(_tmpEndedAt);
        final String _tmpPusherPresence = _cursor.getString(_cursorIndexOfPusherPresence);
        final String _tmpPusherPrivate = _cursor.getString(_cursorIndexOfPusherPrivate);
        _result = new ChatEnvelopeDB(_tmpId,_tmpCustomerId,_tmpAgentId,_tmpAttachmentCount,_tmpMessagesCount,_tmpUnreadMessages,_tmp_createdAt,_tmp_updatedAt,_tmp_endedAt,_tmpPusherPresence,_tmpPusherPrivate);
      } else {
        // When no row matches, the method returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if reading the row or
      // building the object throws.
      _cursor.close();
      _statement.release();
    }
  }

  public void updateAgentId(final long agentId, final String chatId) {
    this.database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. release in the finally block makes it
    // available to the next caller.
    final SupportSQLiteStatement _stmt = this.updateAgentIdStatement.acquire();
    int _argIndex = 1;
    // Position 1 takes agent_id and position 2 takes the chat id, in the order of
    // UpdateAgentIdStatement's placeholders.
    _stmt.bindLong(_argIndex, agentId);
    _argIndex = 2;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    this.database.beginTransaction();
    try {
      // Changes only agent_id; counters and timestamps keep their stored values. A chatId with no
      // row changes nothing.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateAgentIdStatement.release(_stmt);
    }
  }
}
