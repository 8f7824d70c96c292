/*
 * Supplies the reusable SQL that sets one Chat row's agent_id. The first placeholder takes the
 * agent id and the second takes the chat id.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jetbrains.annotations.NotNull;

class UpdateAgentIdStatement extends SharedSQLiteStatement {
  UpdateAgentIdStatement(ChatEnvelopeDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @NotNull
  @Override
  public String createQuery() {
    return "UPDATE Chat SET agent_id=? WHERE id=?";
  }
}
