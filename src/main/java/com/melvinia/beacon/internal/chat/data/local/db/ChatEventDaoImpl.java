/*
 * Stores and reads chat events, their attachments and their unfurled link previews in a Room
 * database, using the converter fields to turn enums, dates and URIs into stored strings and back.
 * Every write gets either an entity adapter or a shared prepared statement and binds its arguments
 * by position. It then runs inside a transaction that is marked successful only if the call
 * returns, and the statement is released for reuse afterwards. getEventWithAuthor joins Event with
 * User and gathers event ids into maps. It fills those maps' lists through loadAttachments and
 * loadUnfurledMedia before it builds its result. Most methods call assertNotSuspendingTransaction
 * before touching the database.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import androidx.collection.ArrayMap;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvinia.beacon.internal.chat.model.AuthorType;
import com.melvinia.beacon.internal.chat.model.ChatAttachmentStatus;
import com.melvinia.beacon.internal.chat.model.ChatEventStatus;
import com.melvinia.beacon.internal.chat.model.ChatEventType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.OffsetDateTime;

import timber.log.Timber;

public final class ChatEventDaoImpl
  implements EventDao
{
  /**
   * Package-private, unlike the URI and attachment-status converters, so other classes in this
   * package can reach it, including the helpers that receive this DAO in the constructor.
   */
  final OffsetDateTimeConverter dateConverter = new OffsetDateTimeConverter();
  final ChatEventStatusConverter statusConverter = new ChatEventStatusConverter();
  final ChatEventTypeConverter typeConverter = new ChatEventTypeConverter();
  private final UriConverter uriConverter = new UriConverter();
  private final ChatAttachmentStatusConverter attachmentStatusConverter = new ChatAttachmentStatusConverter();
  final AuthorTypeConverter authorTypeConverter = new AuthorTypeConverter();
  /**
   * Every query, statement and transaction in this DAO runs against this one database.
   */
  final RoomDatabase database;
  private final EntityInsertionAdapter<ChatEventDB> insertAdapter;
  private final EntityDeletionOrUpdateAdapter<ChatEventDB> updateAdapter;
  private final SharedSQLiteStatement updateDateStatement;
  private final SharedSQLiteStatement updateStatusStatement;
  private final SharedSQLiteStatement updateTimestampStatement;
  private final SharedSQLiteStatement updateEventStatement;
  private final SharedSQLiteStatement deleteByIdStatement;
  private final SharedSQLiteStatement deleteAllStatement;
  
  // Inserts the event and falls back to an update when the insert hits a constraint
  public void insertOrUpdate(ChatEventDB event)
  {
    // The outer transaction groups the insert attempt and the fallback update. The adapters are
    // called directly: a nested transaction that ends failed would roll back the outer one too.
    database.beginTransaction();
    try
    {
      // A null event throws here, before any insert. The finally block then ends the transaction
      // without marking it successful, so nothing is committed.
      Intrinsics.checkParameterIsNotNull(event, "entity");
      try
      {
        insertAdapter.insert(event);
      }
      catch (SQLiteConstraintException e)
      {
        Timber.d("Updating " + event);
        // Runs only when the insert broke a constraint, for example because a row with the same
        // key already exists. The update happens inside the same outer transaction.
        updateAdapter.handle(event);
      }
      database.setTransactionSuccessful();
    }
    finally
    {
      database.endTransaction();
    }
  }
  
  /**
   * Each shared statement is built once here and reused through acquire and release. The database
   * field is assigned first because every helper is constructed with it.
   */
  public ChatEventDaoImpl(RoomDatabase database)
  {
    this.database = database;
    insertAdapter = new EventInsertionAdapter(this, database);
    updateAdapter = new EventUpdateAdapter(this, database);
    updateDateStatement = new UpdateEventUpdatedAtStatement(this, database);
    updateStatusStatement = new UpdateEventStatusStatement(this, database);
    new UpdateEventIdAndStatusStatement(this, database);
    updateTimestampStatement = new UpdateEventAuthorStatement(this, database);
    new UpdateEventAuthorByStatusStatement(this, database);
    updateEventStatement = new UpdateEventFieldsStatement(this, database);
    deleteByIdStatement = new DeleteEventByIdStatement(this, database);
    deleteAllStatement = new DeleteEventsStatement(this, database);
  }
  
  /**
   * Fills, in place, the lists held as values of a map keyed by event id with the Attachment rows
   * whose event_id matches. Keys with no rows keep their lists unchanged, and an empty map returns
   * at once without a query.
   */
  void loadAttachments(ArrayMap<String, ArrayList<AttachmentEntity>> map)
  {
    Set<String> keys = map.keySet();
    if (keys.isEmpty()) {
      return;
    }
    // Query in batches of at most 999 keys
    if (map.size() > 999)
    {
      ArrayMap<String, ArrayList<AttachmentEntity>> batch = new ArrayMap<>(999);
      int size = map.size();
      int index = 0;
      int batchSize = 0;
      while (index < size)
      {
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        batchSize++;
        if (batchSize == 999)
        {
          loadAttachments(batch);
          batch = new ArrayMap<>(999);
          batchSize = 0;
        }
      }
      // Sends the remainder that did not fill a whole batch.
      if (batchSize > 0) {
        loadAttachments(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `id`,`event_id`,`name`,`url`,`size`,`mime`,`thumbnail_url`,`local_uri`,`status` FROM `Attachment` WHERE `event_id` IN (");
    int count = keys.size();
    StringUtil.appendPlaceholders(builder, count);
    builder.append(")");
    String sql = builder.toString();
    // One bind argument is needed for each key, matching the placeholders appended above.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, count + 0);
    int argIndex = 1;
    for (String key : keys)
    {
      // Keys are bound in keySet order, so argument 1 is the first key, argument 2 the second, and
      // so on.
      if (key == null) {
        query.bindNull(argIndex);
      } else {
        query.bindString(argIndex, key);
      }
      argIndex++;
    }
    Cursor cursor = DBUtil.query(database, query, false, null);
    try
    {
      int keyIndex = CursorUtil.getColumnIndex(cursor, "event_id");
      // Without an event_id column no row can be matched to a list, so the lists are left as they
      // are. The cursor is still closed in finally.
      if (keyIndex == -1) {
        return;
      }
      int idIndex = CursorUtil.getColumnIndex(cursor, "id");
      int eventIdIndex = CursorUtil.getColumnIndex(cursor, "event_id");
      int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
      int urlIndex = CursorUtil.getColumnIndex(cursor, "url");
      int sizeIndex = CursorUtil.getColumnIndex(cursor, "size");
      int mimeIndex = CursorUtil.getColumnIndex(cursor, "mime");
      int thumbnailUrlIndex = CursorUtil.getColumnIndex(cursor, "thumbnail_url");
      int localUriIndex = CursorUtil.getColumnIndex(cursor, "local_uri");
      int statusIndex = CursorUtil.getColumnIndex(cursor, "status");
      while (cursor.moveToNext())
      {
        // A row whose event_id is not a key in the map is skipped.
        ArrayList<AttachmentEntity> attachments = map.get(cursor.getString(keyIndex));
        if (attachments == null) {
          continue;
        }
        String id = idIndex == -1 ? null : cursor.getString(idIndex);
        String eventId = eventIdIndex == -1 ? null : cursor.getString(eventIdIndex);
        String name = nameIndex == -1 ? null : cursor.getString(nameIndex);
        String url = urlIndex == -1 ? null : cursor.getString(urlIndex);
        // Size stays null when the column is missing or holds NULL, so an unknown size is not
        // confused with 0.
        Long size = (sizeIndex == -1 || cursor.isNull(sizeIndex)) ? null : Long.valueOf(cursor.getLong(sizeIndex));
        String mime = mimeIndex == -1 ? null : cursor.getString(mimeIndex);
        String thumbnailUrl = thumbnailUrlIndex == -1 ? null : cursor.getString(thumbnailUrlIndex);
        Uri localUri = null;
        if (localUriIndex != -1)
        {
          String localUriValue = cursor.getString(localUriIndex);
          // The stored string is turned into a Uri by the private URI converter.
          localUri = uriConverter.toUri(localUriValue);
        }
        ChatAttachmentStatus status;
        if (statusIndex == -1)
        {
          status = null;
        }
        else
        {
          String statusValue = cursor.getString(statusIndex);
          status = attachmentStatusConverter.toChatAttachmentStatus(statusValue);
        }
        attachments.add(new AttachmentEntity(id, eventId, name, url, size, mime, thumbnailUrl, localUri, status));
      }
    }
    finally
    {
      cursor.close();
    }
  }
  
  /**
   * Does the same as loadAttachments, but for UnfurledMedia rows: the lists in the map keyed by
   * event id are filled in place. Batches of at most 999 keys are handled recursively.
   */
  void loadUnfurledMedia(ArrayMap<String, ArrayList<UnfurledMediaEntity>> map)
  {
    Set<String> keys = map.keySet();
    if (keys.isEmpty()) {
      return;
    }
    // Query in batches of at most 999 keys
    if (map.size() > 999)
    {
      ArrayMap<String, ArrayList<UnfurledMediaEntity>> batch = new ArrayMap<>(999);
      int size = map.size();
      int index = 0;
      int batchSize = 0;
      while (index < size)
      {
        batch.put(map.keyAt(index), map.valueAt(index));
        index++;
        batchSize++;
        if (batchSize == 999)
        {
          loadUnfurledMedia(batch);
          batch = new ArrayMap<>(999);
          batchSize = 0;
        }
      }
      if (batchSize > 0) {
        loadUnfurledMedia(batch);
      }
      return;
    }
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("SELECT `event_id`,`url`,`type`,`title`,`description`,`thumbnailUrl`,`mime`,`html` FROM `UnfurledMedia` WHERE `event_id` IN (");
    int count = keys.size();
    StringUtil.appendPlaceholders(builder, count);
    builder.append(")");
    String sql = builder.toString();
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, count + 0);
    int argIndex = 1;
    for (String key : keys)
    {
      if (key == null) {
        query.bindNull(argIndex);
      } else {
        query.bindString(argIndex, key);
      }
      argIndex++;
    }
    Cursor cursor = DBUtil.query(database, query, false, null);
    try
    {
      int keyIndex = CursorUtil.getColumnIndex(cursor, "event_id");
      // When the key column is missing, nothing is matched and every list stays as it was.
      if (keyIndex == -1) {
        return;
      }
      int eventIdIndex = CursorUtil.getColumnIndex(cursor, "event_id");
      int urlIndex = CursorUtil.getColumnIndex(cursor, "url");
      int typeIndex = CursorUtil.getColumnIndex(cursor, "type");
      int titleIndex = CursorUtil.getColumnIndex(cursor, "title");
      int descriptionIndex = CursorUtil.getColumnIndex(cursor, "description");
      int thumbnailUrlIndex = CursorUtil.getColumnIndex(cursor, "thumbnailUrl");
      int mimeIndex = CursorUtil.getColumnIndex(cursor, "mime");
      int htmlIndex = CursorUtil.getColumnIndex(cursor, "html");
      while (cursor.moveToNext())
      {
        // Only rows whose event_id is present in the map are turned into entities; all other rows
        // are ignored.
        ArrayList<UnfurledMediaEntity> media = map.get(cursor.getString(keyIndex));
        if (media != null)
        {
          String eventId = eventIdIndex == -1 ? null : cursor.getString(eventIdIndex);
          String url = urlIndex == -1 ? null : cursor.getString(urlIndex);
          String type = typeIndex == -1 ? null : cursor.getString(typeIndex);
          String title = titleIndex == -1 ? null : cursor.getString(titleIndex);
          String description = descriptionIndex == -1 ? null : cursor.getString(descriptionIndex);
          String thumbnailUrl = thumbnailUrlIndex == -1 ? null : cursor.getString(thumbnailUrlIndex);
          String mime = mimeIndex == -1 ? null : cursor.getString(mimeIndex);
          String html = htmlIndex == -1 ? null : cursor.getString(htmlIndex);
          media.add(new UnfurledMediaEntity(eventId, url, type, title, description, thumbnailUrl, mime, html));
        }
      }
    }
    finally
    {
      cursor.close();
    }
  }
  
  /**
   * Counts the events of one type that are in either of two statuses and were written by someone
   * other than the given author.
   */
  public int countByTypeAndStatus(ChatEventType type, ChatEventStatus status, ChatEventStatus otherStatus, long authorId)
  {
    // Under SQL comparison rules, `author_id != ?` is not true when author_id is NULL. Events
    // without an author are therefore not counted.
    String sql = "select COUNT(id) from Event where type = ? and (status=? or status=?) and author_id != ?";
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 4);
    String typeValue = typeConverter.toDbString(type);
    if (typeValue == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, typeValue);
    }
    // The status converter rejects a null status with an exception, so both status arguments must
    // be non-null.
    String statusValue = statusConverter.toString(status);
    if (statusValue == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, statusValue);
    }
    String otherStatusValue = statusConverter.toString(otherStatus);
    if (otherStatusValue == null) {
      query.bindNull(3);
    } else {
      query.bindString(3, otherStatusValue);
    }
    query.bindLong(4, authorId);
    // This Room check throws if the blocking call is made while a suspending transaction is
    // active, instead of letting it block.
    database.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(database, query, false, null);
    try
    {
      // A COUNT query yields one row, so the fallback of 0 is used only when the cursor is empty.
      boolean hasRow = cursor.moveToFirst();
      if (hasRow)
      {
        int count = cursor.getInt(0);
        return count;
      }
      return 0;
    }
    finally
    {
      cursor.close();
      // Releasing returns the query object to Room's pool, so it must not be used after this
      // point.
      query.release();
    }
  }
  
  /**
   * Binds the timestamp to parameter 1 and the id to parameter 2 of the shared statement. It
   * returns the number of rows changed, which is 0 when no row matched.
   */
  public int updateTimestamp(String id, long timestamp)
  {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = updateTimestampStatement.acquire();
    statement.bindLong(1, timestamp);
    if (id == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, id);
    }
    // The statement is bound before the transaction starts. Only the execution itself is inside
    // the transaction.
    database.beginTransaction();
    try
    {
      int updated = statement.executeUpdateDelete();
      database.setTransactionSuccessful();
      return updated;
    }
    finally
    {
      database.endTransaction();
      // Releasing in finally, after endTransaction, frees the shared statement for the next caller
      // even when execution throws.
      updateTimestampStatement.release(statement);
    }
  }
  
  /**
   * Binds the status name first and the id second. It returns the number of rows updated.
   */
  public int updateStatus(String id, ChatEventStatus status)
  {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = updateStatusStatement.acquire();
    String statusValue = statusConverter.toString(status);
    if (statusValue == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, statusValue);
    }
    if (id == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, id);
    }
    database.beginTransaction();
    try
    {
      int updated = statement.executeUpdateDelete();
      database.setTransactionSuccessful();
      return updated;
    }
    finally
    {
      database.endTransaction();
      updateStatusStatement.release(statement);
    }
  }
  
  /**
   * Returns every event stored with the given status as plain ChatEventDB rows, without
   * attachments, media or user.
   */
  public List<ChatEventDB> getEventsByStatus(ChatEventStatus status)
  {
    String sql = "select  Event.* from Event where status = ?";
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
    String statusValue = statusConverter.toString(status);
    if (statusValue == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, statusValue);
    }
    database.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(database, query, false, null);
    try
    {
      // getColumnIndexOrThrow fails at once if a column is absent. The attachment and media
      // loaders instead fall back to null fields.
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
      int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
      int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
      int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
      int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
      int authorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author_id");
      int typingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUpdatingATypingEvent");
      // The list is presized to the cursor's row count, because exactly one event is added per
      // row.
      List<ChatEventDB> events = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext())
      {
        String id = cursor.getString(idIndex);
        String body = cursor.getString(bodyIndex);
        String createdAtValue = cursor.getString(createdAtIndex);
        OffsetDateTime createdAt = dateConverter.toOffsetDateTime(createdAtValue);
        String updatedAtValue = cursor.getString(updatedAtIndex);
        OffsetDateTime updatedAt = dateConverter.toOffsetDateTime(updatedAtValue);
        // fromString rejects a NULL status column, and enum valueOf throws for any name that is
        // not a ChatEventStatus constant.
        ChatEventStatus eventStatus = statusConverter.fromString(cursor.getString(statusIndex));
        String typeValue = cursor.getString(typeIndex);
        ChatEventType type = typeConverter.toChatEventType(typeValue);
        Long authorId;
        // A NULL author_id stays null instead of being read as 0 by getLong.
        if (cursor.isNull(authorIdIndex))
        {
          authorId = null;
        }
        else
        {
          authorId = Long.valueOf(cursor.getLong(authorIdIndex));
        }
        // The flag is stored as an integer, and any nonzero value reads as true.
        boolean isUpdatingATypingEvent = cursor.getInt(typingIndex) != 0;
        ChatEventDB event = new ChatEventDB(id, body, createdAt, updatedAt, eventStatus, type, authorId, isUpdatingATypingEvent);
        events.add(event);
      }
      return events;
    }
    finally
    {
      cursor.close();
      query.release();
    }
  }
  
  /**
   * Runs the shared delete statement with no arguments and discards the count of affected rows.
   */
  public void deleteAll()
  {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = deleteAllStatement.acquire();
    database.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
      deleteAllStatement.release(statement);
    }
  }
  
  /**
   * Unlike insertOrUpdate, a constraint violation is not caught here. It propagates and the
   * transaction ends without being marked successful.
   */
  public void insert(ChatEventDB event)
  {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try
    {
      insertAdapter.insert(event);
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }
  
  /**
   * A null id is bound as SQL NULL.
   */
  public void deleteById(String id)
  {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = deleteByIdStatement.acquire();
    if (id == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, id);
    }
    database.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
      deleteByIdStatement.release(statement);
    }
  }
  
  /**
   * The date is first formatted by toApiString and bound to parameter 1, and the id is bound to
   * parameter 2.
   */
  public void updateDate(String id, OffsetDateTime updatedAt)
  {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = updateDateStatement.acquire();
    String updatedAtValue = dateConverter.toApiString(updatedAt);
    if (updatedAtValue == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, updatedAtValue);
    }
    if (id == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, id);
    }
    database.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
      updateDateStatement.release(statement);
    }
  }
  
  /**
   * Returns how many Event rows carry this id, which is 0 when there are none.
   */
  public int countById(String id)
  {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select COUNT(id) from Event where id = ?", 1);
    if (id == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, id);
    }
    database.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(database, query, false, null);
    try
    {
      boolean hasRow = cursor.moveToFirst();
      if (hasRow)
      {
        int count = cursor.getInt(0);
        return count;
      }
      return 0;
    }
    finally
    {
      cursor.close();
      query.release();
    }
  }
  
  /**
   * The adapter runs inside this method's own transaction, so a failure rolls back only this
   * update.
   */
  public void update(ChatEventDB event)
  {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try
    {
      updateAdapter.handle(event);
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }
  
  /**
   * Binds newId, body, date, type, status and the typing flag to positions 1 to 6, and the
   * existing id to position 7, in exactly that order.
   */
  public void updateEvent(String newId, String body, OffsetDateTime date, ChatEventType type, ChatEventStatus status, String id, boolean isUpdatingATypingEvent)
  {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = updateEventStatement.acquire();
    if (newId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, newId);
    }
    if (body == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, body);
    }
    String dateValue = dateConverter.toApiString(date);
    if (dateValue == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, dateValue);
    }
    String typeValue = typeConverter.toDbString(type);
    if (typeValue == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, typeValue);
    }
    String statusValue = statusConverter.toString(status);
    if (statusValue == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, statusValue);
    }
    // SQLite has no boolean type, so the flag is bound as 1 or 0, which matches the nonzero test
    // used when reading.
    long typing = isUpdatingATypingEvent ? 1 : 0;
    statement.bindLong(6, typing);
    if (id == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, id);
    }
    database.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      database.setTransactionSuccessful();
      return;
    }
    finally
    {
      database.endTransaction();
      updateEventStatement.release(statement);
    }
  }
  
  /**
   * Returns all events with their authors, ordered by creation time. The LiveData reruns the query
   * whenever any of the four listed tables changes.
   */
  public LiveData<List<EventDao.EventFull>> getEventsLiveData()
  {
    // Sorting with datetime(created_at) orders rows by the parsed time and not by the text of the
    // stored string.
    String sql = "select Event.*, User.id as user_id, User.displayName as user_displayName, User.initials as user_initials, User.type as user_type, User.photo as user_photo from Event LEFT OUTER JOIN User ON Event.author_id = User.id ORDER BY datetime(Event.created_at)";
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
    // Attachment and UnfurledMedia are listed so that changes to related rows also refresh
    // observers. The false argument means the query is not run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] { "Attachment", "UnfurledMedia", "Event", "User" }, false, new EventQueryCallable(this, query));
  }
  
  /**
   * Returns null when no event has this id. Otherwise it returns the first matching row, with its
   * author and related rows attached.
   */
  public EventDao.EventFull getEventWithAuthor(String id)
  {
    String sql = "select Event.*, User.id as user_id, User.displayName as user_displayName, User.initials as user_initials, User.type as user_type, User.photo as user_photo from Event LEFT OUTER JOIN User ON Event.author_id = User.id where Event.id = ?";
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
    if (id == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, id);
    }
    database.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(database, query, true, null);
    try
    {
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
      int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
      int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
      int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
      int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
      int authorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author_id");
      int typingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUpdatingATypingEvent");
      int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
      int userDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_displayName");
      int userInitialsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_initials");
      int userTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_type");
      int userPhotoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_photo");
      ArrayMap<String, ArrayList<AttachmentEntity>> attachmentMap = new ArrayMap<>();
      ArrayMap<String, ArrayList<UnfurledMediaEntity>> unfurledMediaMap = new ArrayMap<>();
      // Collect the event ids first so the related rows can be loaded in bulk
      while (cursor.moveToNext())
      {
        // The same id is read twice, once for each map. An entry is created only when it is
        // missing, so duplicate rows share one list.
        String attachmentKey = cursor.getString(idIndex);
        if (attachmentMap.get(attachmentKey) == null) {
          attachmentMap.put(attachmentKey, new ArrayList<AttachmentEntity>());
        }
        String mediaKey = cursor.getString(idIndex);
        if (unfurledMediaMap.get(mediaKey) == null) {
          unfurledMediaMap.put(mediaKey, new ArrayList<UnfurledMediaEntity>());
        }
      }
      // The collecting loop left the cursor past the end, so it is rewound before the rows are
      // read again.
      cursor.moveToPosition(-1);
      loadAttachments(attachmentMap);
      loadUnfurledMedia(unfurledMediaMap);
      EventDao.EventFull result;
      // Only the first row is used. For example, if id "e1" has two attachment rows, attachmentMap
      // already holds {"e1": [a1, a2]} when this row is read.
      boolean hasRow = cursor.moveToFirst();
      if (hasRow)
      {
        ChatEventDB event;
        // The event is null only when every Event column is NULL.
        if ((cursor.isNull(idIndex)) && (cursor.isNull(bodyIndex)) && (cursor.isNull(createdAtIndex)) && (cursor.isNull(updatedAtIndex)) && (cursor.isNull(statusIndex)) && (cursor.isNull(typeIndex)) && (cursor.isNull(authorIdIndex)) && (cursor.isNull(typingIndex)))
        {
          event = null;
        }
        else
        {
          String eventId = cursor.getString(idIndex);
          String body = cursor.getString(bodyIndex);
          String createdAtValue = cursor.getString(createdAtIndex);
          OffsetDateTime createdAt = dateConverter.toOffsetDateTime(createdAtValue);
          String updatedAtValue = cursor.getString(updatedAtIndex);
          OffsetDateTime updatedAt = dateConverter.toOffsetDateTime(updatedAtValue);
          String statusValue = cursor.getString(statusIndex);
          ChatEventStatus status = statusConverter.fromString(statusValue);
          String typeValue = cursor.getString(typeIndex);
          ChatEventType type = typeConverter.toChatEventType(typeValue);
          Long authorId;
          if (cursor.isNull(authorIdIndex))
          {
            authorId = null;
          }
          else
          {
            authorId = Long.valueOf(cursor.getLong(authorIdIndex));
          }
          boolean isUpdatingATypingEvent = cursor.getInt(typingIndex) != 0;
          event = new ChatEventDB(eventId, body, createdAt, updatedAt, status, type, authorId, isUpdatingATypingEvent);
        }
        UserEntity user;
        // With a LEFT OUTER JOIN, an event whose author_id matches no User row gets NULL in all
        // five user columns, so user becomes null.
        if ((cursor.isNull(userIdIndex)) && (cursor.isNull(userDisplayNameIndex)) && (cursor.isNull(userInitialsIndex)) && (cursor.isNull(userTypeIndex)) && (cursor.isNull(userPhotoIndex)))
        {
          user = null;
        }
        else
        {
          // user_id is read with getLong, so a NULL user_id with other user columns present gives
          // 0.
          long userId = cursor.getLong(userIdIndex);
          String displayName = cursor.getString(userDisplayNameIndex);
          String initials = cursor.getString(userInitialsIndex);
          String userTypeValue = cursor.getString(userTypeIndex);
          AuthorType authorType = authorTypeConverter.toAuthorType(userTypeValue);
          String photo = cursor.getString(userPhotoIndex);
          user = new UserEntity(userId, authorType, displayName, initials, photo);
        }
        // The map lookup is repeated with the row's id. An empty list is used if the id somehow
        // has no entry.
        ArrayList<AttachmentEntity> attachments = attachmentMap.get(cursor.getString(idIndex));
        if (attachments == null) {
          attachments = new ArrayList<>();
        }
        ArrayList<UnfurledMediaEntity> unfurledMedia = unfurledMediaMap.get(cursor.getString(idIndex));
        if (unfurledMedia == null) {
          unfurledMedia = new ArrayList<>();
        }
        result = new EventDao.EventFull(event, user);
        result.attachments = attachments;
        result.unfurledMedia = unfurledMedia;
      }
      else
      {
        result = null;
      }
      return result;
    }
    finally
    {
      cursor.close();
      query.release();
    }
  }
}
