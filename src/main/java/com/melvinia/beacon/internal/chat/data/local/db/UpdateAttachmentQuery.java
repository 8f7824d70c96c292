/*
 * Reusable statement that rewrites an attachment's id, event_id and thumbnail_url. The fourth
 * placeholder takes the current id, so a row can be re-keyed in place.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateAttachmentQuery extends SharedSQLiteStatement {
    UpdateAttachmentQuery(ChatEventDaoImpl2 dao, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE Attachment SET id=?, event_id=?, thumbnail_url=? where id=?";
    }
}
