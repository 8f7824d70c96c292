/*
 * Binds a ChatEnvelopeDB into the eleven placeholders of an INSERT OR REPLACE on Chat, in the
 * column order the query lists. ChatEnvelopeDaoImpl.insert calls it inside a transaction.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.jetbrains.annotations.NotNull;

class ChatEnvelopeInsertionAdapter extends EntityInsertionAdapter {
  /**
   * Back-reference to the DAO, used here only to reach its shared dateTimeConverter.
   */
  final ChatEnvelopeDaoImpl owner;

  @Override
  public void bind(SupportSQLiteStatement statement, Object value) {
    // The adapter is a raw type, so passing any other kind of object fails this cast with
    // ClassCastException.
    ChatEnvelopeDB parameterValue = (ChatEnvelopeDB)value;
    if (parameterValue.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, parameterValue.getId());
    }

    // Position 2 takes customer_id. Positions 4 to 6 take the three counters, widened to long.
    statement.bindLong(2, parameterValue.getCustomerId());
    if (parameterValue.getAgentId() == null) {
      statement.bindNull(3);
    } else {
      statement.bindLong(3, parameterValue.getAgentId().longValue());
    }

    statement.bindLong(4, (long)parameterValue.getAttachmentCount());
    statement.bindLong(5, (long)parameterValue.getMessagesCount());
    statement.bindLong(6, (long)parameterValue.getUnreadMessages());
    // Timestamps are bound as strings at positions 7 to 9. A null converter result binds SQL NULL,
    // as for a chat with no endedAt.
    String dateString = owner.dateTimeConverter.toApiString(parameterValue.getCreatedAt());
    if (dateString == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, dateString);
    }

    dateString = owner.dateTimeConverter.toApiString(parameterValue.getUpdatedAt());
    if (dateString == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, dateString);
    }

    dateString = owner.dateTimeConverter.toApiString(parameterValue.getEndedAt());
    if (dateString == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, dateString);
    }

    if (parameterValue.getPusherPresence() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, parameterValue.getPusherPresence());
    }

    if (parameterValue.getPusherPrivate() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, parameterValue.getPusherPrivate());
    }

  }

  ChatEnvelopeInsertionAdapter(ChatEnvelopeDaoImpl dao, RoomDatabase database) {
    super(database);
    this.owner = dao;
  }

  @NotNull
  @Override
  public String createQuery() {
    // OR REPLACE deletes any row with the same id before inserting, so inserting one chat twice
    // leaves a single row with the later values.
    return "INSERT OR REPLACE INTO `Chat` (`id`,`customer_id`,`agent_id`,`attachmentCount`,`messagesCount`,`unreadMessages`,`created_at`,`updated_at`,`ended_at`,`pusherPresence`,`pusherPrivate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }
}
