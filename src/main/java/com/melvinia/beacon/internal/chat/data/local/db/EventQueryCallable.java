/*
 * Turns the rows of a prepared event query into EventFull objects in two passes over one cursor.
 * The first pass gathers every event id as a key in two maps. The owning ChatEventDaoImpl's
 * loadAttachments and loadUnfurledMedia are then handed those maps, and the second pass builds
 * each event and its optional author from the row and takes its lists from the maps. The
 * RoomSQLiteQuery is owned by this callable and released only when it is finalized.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the Event query and returns one EventFull per row, with its attachments and unfurled
 * media attached.
 */
class EventQueryCallable implements Callable<List<EventDao.EventFull>> {
    /**
     * Supplies the database, the converters and the loaders for related rows.
     */
    final ChatEventDaoImpl database;
    /**
     * Kept across calls, so call can run more than once on the same bound query.
     */
    final RoomSQLiteQuery query;

    @Override
    protected void finalize() {
        this.query.release();
    }

    @Override
    public List<EventDao.EventFull> call() throws Exception {
        // Runs on the DAO's database with no cancellation signal, and the cursor is closed in
        // finally on every path.
        Cursor query = DBUtil.query(this.database.database, this.query, true, null);
        try {
            // Columns are looked up by name, so a query missing any of these thirteen fails here
            // instead of reading the wrong column.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "body");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "created_at");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "updated_at");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "status");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "author_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "isUpdatingATypingEvent");
            // The user_ columns carry the event's author, which is read as an embedded UserEntity.
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "user_displayName");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "user_initials");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "user_type");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "user_photo");
            // Related rows are collected per event id and loaded before the events are built
            ArrayMap<String, ArrayList<AttachmentEntity>> messagesByEventId = new ArrayMap<>();
            ArrayMap<String, ArrayList<UnfurledMediaEntity>> unfurledMediaByEventId = new ArrayMap<>();
            // Each row only registers its id, and repeated ids share one list, so five rows with
            // two distinct ids yield two keys per map.
            while (query.moveToNext()) {
                String string = query.getString(columnIndexOrThrow);
                ArrayList<AttachmentEntity> arrayList = (ArrayList) messagesByEventId.get(string);
                if (arrayList == null) {
                    messagesByEventId.put(string, new ArrayList());
                }
                String string2 = query.getString(columnIndexOrThrow);
                ArrayList<UnfurledMediaEntity> arrayList2 = (ArrayList) unfurledMediaByEventId.get(string2);
                if (arrayList2 == null) {
                    unfurledMediaByEventId.put(string2, new ArrayList());
                }
            }
            // Rewinds to before the first row so the second loop starts at row zero.
            query.moveToPosition(-1);
            // Must run after the first pass and before the second, since the second pass reads the
            // lists from these maps.
            this.database.loadAttachments(messagesByEventId);
            this.database.loadUnfurledMedia(unfurledMediaByEventId);
            ArrayList arrayList3 = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ChatEventDB chatEventDB;
                ArrayList<UnfurledMediaEntity> arrayList4;
                ArrayList<AttachmentEntity> arrayList5;
                UserEntity userEntity = null;
                // A row whose eight event columns are all NULL yields a null event rather than one
                // with empty fields.
                if (query.isNull(columnIndexOrThrow) && query.isNull(columnIndexOrThrow2) && query.isNull(columnIndexOrThrow3) && query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5) && query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7) && query.isNull(columnIndexOrThrow8)) {
                    chatEventDB = null;
                } else {
                    // A NULL author_id stays null, and the typing flag is true for any nonzero
                    // value.
                    chatEventDB = new ChatEventDB(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), this.database.dateConverter.toOffsetDateTime(query.getString(columnIndexOrThrow3)), this.database.dateConverter.toOffsetDateTime(query.getString(columnIndexOrThrow4)), this.database.statusConverter.fromString(query.getString(columnIndexOrThrow5)), this.database.typeConverter.toChatEventType(query.getString(columnIndexOrThrow6)), query.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query.getLong(columnIndexOrThrow7)), query.getInt(columnIndexOrThrow8) != 0);
                }
                // The author is built when any user column is non-null and left null when all five
                // are NULL.
                if (!query.isNull(columnIndexOrThrow9) || !query.isNull(columnIndexOrThrow10) || !query.isNull(columnIndexOrThrow11) || !query.isNull(columnIndexOrThrow12) || !query.isNull(columnIndexOrThrow13)) {
                    userEntity = new UserEntity(query.getLong(columnIndexOrThrow9), this.database.authorTypeConverter.toAuthorType(query.getString(columnIndexOrThrow12)), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.getString(columnIndexOrThrow13));
                }
                // Missing lists fall back to fresh empty ones, so attachments and unfurledMedia
                // are never null on the result.
                ArrayList<AttachmentEntity> arrayList6 = (ArrayList) messagesByEventId.get(query.getString(columnIndexOrThrow));
                if (arrayList6 == null) {
                    arrayList5 = new ArrayList<>();
                } else {
                    arrayList5 = arrayList6;
                }
                ArrayList<UnfurledMediaEntity> arrayList7 = (ArrayList) unfurledMediaByEventId.get(query.getString(columnIndexOrThrow));
                if (arrayList7 == null) {
                    arrayList4 = new ArrayList<>();
                } else {
                    arrayList4 = arrayList7;
                }
                EventDao.EventFull eventFull = new EventDao.EventFull(chatEventDB, userEntity);
                eventFull.attachments = arrayList5;
                eventFull.unfurledMedia = arrayList4;
                arrayList3.add(eventFull);
            }
            return arrayList3;
        } finally {
            query.close();
        }
    }

    EventQueryCallable(ChatEventDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = dao;
        this.query = roomSQLiteQuery;
    }
}
