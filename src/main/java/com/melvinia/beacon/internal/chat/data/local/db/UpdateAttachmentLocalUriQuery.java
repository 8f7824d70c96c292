/*
 * Reusable Room statement that sets local_uri and status on one attachment. Arguments bind in the
 * order local_uri, status, then the id in the WHERE clause.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateAttachmentLocalUriQuery extends SharedSQLiteStatement {
    UpdateAttachmentLocalUriQuery(ChatEventDaoImpl2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE Attachment SET local_uri=?, status=? where id=?";
    }
}
