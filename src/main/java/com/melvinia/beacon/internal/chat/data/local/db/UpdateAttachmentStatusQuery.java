/*
 * Reusable Room statement that changes only the status of the attachment whose id is bound to the
 * second placeholder.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateAttachmentStatusQuery extends SharedSQLiteStatement {
    UpdateAttachmentStatusQuery(ChatEventDaoImpl2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE Attachment SET status=? where id=?";
    }
}
