package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.Dao;

/**
 * Declares no methods; callers use UserDaoImpl directly.
 */
@Dao
public interface UserDao {
}
