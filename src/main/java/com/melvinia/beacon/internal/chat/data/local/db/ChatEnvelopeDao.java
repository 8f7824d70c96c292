/*
 * Declares four operations on Chat rows: insert, whole-row update, lookup by id, and changing only
 * the agent id.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.Dao;

/**
 * Chat rows, implemented by ChatEnvelopeDaoImpl.
 */
@Dao
public abstract interface ChatEnvelopeDao {
    void insert(ChatEnvelopeDB chat);

    void update(ChatEnvelopeDB chat);

    ChatEnvelopeDB findById(String chatId);

    void updateAgentId(long agentId, String chatId);
}
