/*
 * Writes attachment rows for the ChatDao contract: inserting an AttachmentEntity, deleting by id,
 * and updating either the status alone or the local uri together with the status. Each write binds
 * its arguments to a shared compiled statement or adapter, runs it in its own transaction, and
 * returns the statement to its pool in a finally block. Statuses are stored as enum names through
 * ChatAttachmentStatusConverter, and uris as strings through UriConverter.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.net.Uri;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvinia.beacon.internal.chat.model.ChatAttachmentStatus;

@SuppressWarnings("unchecked")
public final class ChatEventDaoImpl2 implements ChatDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<AttachmentEntity> insertAdapter;

  /**
   * One converter instance is reused for every uri bind.
   */
  final UriConverter uriConverter = new UriConverter();

  final ChatAttachmentStatusConverter attachmentStatusConverter = new ChatAttachmentStatusConverter();

  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement updateAttachmentStatement;

  private final SharedSQLiteStatement deleteStatement;

  public ChatEventDaoImpl2(final RoomDatabase database) {
    this.database = database;
    // The adapter and statements are built once; each keeps a compiled statement that is reused
    // across calls.
    this.insertAdapter = new AttachmentInsertionAdapter(this, database);
    this.updateStatusStatement = new UpdateAttachmentStatusQuery(this, database);
    this.updateAttachmentStatement = new UpdateAttachmentLocalUriQuery(this, database);
    new UpdateAttachmentQuery(this, database);
    this.deleteStatement = new DeleteAttachmentByIdQuery(this, database);
    new DeleteAllAttachmentsQuery(this, database);
  }

  @Override
  public void insert(final AttachmentEntity attachment) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The insert runs inside a transaction, so a failure rolls it back.
      this.insertAdapter.insert(attachment);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteEvent(final String id) {
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteStatement.release(_stmt);
    }
  }

  @Override
  public void updateAttachment(final String attachmentId, final Uri localUri,
      final ChatAttachmentStatus status) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateAttachmentStatement.acquire();
    // Position 1 takes the uri string, position 2 the status name, and position 3 the attachment
    // id.
    final String mUriString = this.uriConverter.toUriString(localUri);
    if (mUriString == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, mUriString);
    }
    // The status must be non-null, because the converter throws on null before any transaction
    // begins.
    final String mStatusString = this.attachmentStatusConverter.fromChatAttachmentStatus(status);
    if (mStatusString == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, mStatusString);
    }
    if (attachmentId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, attachmentId);
    }
    this.database.beginTransaction();
    try {
      // An attachmentId that matches no row changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateAttachmentStatement.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final String id, final ChatAttachmentStatus status) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateStatusStatement.acquire();
    // Here the status goes to position 1 and the id to position 2, the reverse of
    // updateAttachment's layout.
    final String mStatusString = this.attachmentStatusConverter.fromChatAttachmentStatus(status);
    if (mStatusString == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, mStatusString);
    }
    if (id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, id);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateStatusStatement.release(_stmt);
    }
  }
}
