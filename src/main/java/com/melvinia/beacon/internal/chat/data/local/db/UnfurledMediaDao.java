package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.Dao;

/**
 * Declares no methods; inserts are called on UnfurledMediaDaoImpl directly.
 */
@Dao
public interface UnfurledMediaDao {
}
