package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.Dao;

/**
 * Declares no queries, so ChatEnvelopeDaoImpl methods are reachable only through that class.
 */
@Dao
public abstract interface ChatEnvelopeDao {
}
