package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.Dao;

/**
 * Declares no queries, so it adds no database operations.
 */
@Dao
public interface ChatDao {
}
