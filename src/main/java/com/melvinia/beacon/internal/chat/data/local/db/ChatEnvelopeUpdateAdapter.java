/*
 * Binds a ChatEnvelopeDB into an UPDATE OR REPLACE on Chat. Positions 1 to 11 set every column in
 * the query's order, and position 12 selects the row by id. ChatEnvelopeDaoImpl.update runs it
 * inside a transaction, so each call overwrites the whole row from the object.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.jetbrains.annotations.NotNull;

class ChatEnvelopeUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  /**
   * Back-reference to the DAO, used only for its dateTimeConverter.
   */
  final ChatEnvelopeDaoImpl owner;

  @Override
  public void bind(SupportSQLiteStatement statement, Object value) {
    ChatEnvelopeDB parameterValue = (ChatEnvelopeDB)value;
    if (parameterValue.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, parameterValue.getId());
    }

    // Positions 1 to 11 match the insertion adapter's positions. If a column changes, both
    // adapters and both queries must change together.
    statement.bindLong(2, parameterValue.getCustomerId());
    if (parameterValue.getAgentId() == null) {
      statement.bindNull(3);
    } else {
      statement.bindLong(3, parameterValue.getAgentId().longValue());
    }

    statement.bindLong(4, (long)parameterValue.getAttachmentCount());
    statement.bindLong(5, (long)parameterValue.getMessagesCount());
    statement.bindLong(6, (long)parameterValue.getUnreadMessages());
    // Positions 7 to 9 hold the timestamp strings. A null converter result writes NULL, which
    // clears that column in the stored row.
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

    // Id used in the WHERE clause
    if (parameterValue.getId() == null) {
      // Example: for chat "c1", positions 1 and 12 both receive "c1", so the row keeps its key and
      // every other column takes the object's values.
      statement.bindNull(12);
    } else {
      statement.bindString(12, parameterValue.getId());
    }

  }

  ChatEnvelopeUpdateAdapter(ChatEnvelopeDaoImpl dao, RoomDatabase database) {
    super(database);
    this.owner = dao;
  }

  @NotNull
  @Override
  public String createQuery() {
    // OR REPLACE settles a uniqueness clash by deleting the conflicting row instead of aborting
    // the update.
    return "UPDATE OR REPLACE `Chat` SET `id` = ?,`customer_id` = ?,`agent_id` = ?,`attachmentCount` = ?,`messagesCount` = ?,`unreadMessages` = ?,`created_at` = ?,`updated_at` = ?,`ended_at` = ?,`pusherPresence` = ?,`pusherPrivate` = ? WHERE `id` = ?";
  }
}
