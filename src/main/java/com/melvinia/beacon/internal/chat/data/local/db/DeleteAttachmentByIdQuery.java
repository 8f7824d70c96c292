/*
 * Reusable Room statement that deletes the one Attachment row whose id is bound to the single
 * placeholder. An unknown id deletes nothing.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteAttachmentByIdQuery extends SharedSQLiteStatement {
    DeleteAttachmentByIdQuery(ChatEventDaoImpl2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Attachment WHERE id=?";
    }
}
