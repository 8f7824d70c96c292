/*
 * Supplies the reusable SQL that removes every row from the Event table. A caller acquires the
 * compiled statement, runs it, and releases it.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jetbrains.annotations.NotNull;

class DeleteEventsStatement extends SharedSQLiteStatement {
  DeleteEventsStatement(ChatEventDaoImpl dao, RoomDatabase database) {
    super(database);
  }

  @NotNull
  @Override
  public String createQuery() {
    return "DELETE FROM Event";
  }
}
