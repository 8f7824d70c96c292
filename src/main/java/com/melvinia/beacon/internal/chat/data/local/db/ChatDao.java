/*
 * Declares four write operations that the DAO implementation provides: inserting an attachment,
 * deleting an event by id, and two in-place updates.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.net.Uri;

import androidx.room.Dao;

import com.melvinia.beacon.internal.chat.model.ChatAttachmentStatus;

/**
 * Attachment rows, implemented by ChatEventDaoImpl2.
 */
@Dao
public interface ChatDao {
    void insert(AttachmentEntity attachment);

    void deleteEvent(String id);

    void updateAttachment(String attachmentId, Uri localUri, ChatAttachmentStatus status);

    void updateStatus(String id, ChatAttachmentStatus status);
}
