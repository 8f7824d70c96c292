/*
 * Supplies the reusable SQL that sets one Chat row's messagesCount. The first placeholder takes
 * the new count and the second takes the chat id.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jetbrains.annotations.NotNull;

class UpdateMessagesCountStatement extends SharedSQLiteStatement {
  UpdateMessagesCountStatement(ChatEnvelopeDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @NotNull
  @Override
  public String createQuery() {
    return "UPDATE Chat SET messagesCount=? WHERE id=?";
  }
}
