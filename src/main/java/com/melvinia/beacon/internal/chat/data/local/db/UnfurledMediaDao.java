/*
 * Declares the three write operations on the UnfurledMedia table.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.Dao;

/**
 * UnfurledMedia rows, implemented by UnfurledMediaDaoImpl.
 */
@Dao
public interface UnfurledMediaDao {
    void insertOrAbort(UnfurledMediaEntity unfurledMedia);

    void insertOrReplace(UnfurledMediaEntity unfurledMedia);

    /**
     * Succeeds whether or not a row with the same key exists.
     */
    void upsert(UnfurledMediaEntity unfurlMediaEntity);
}
