/*
 * Holds one row of the Attachment table, tied to its parent Event row through event_id. Room maps
 * each field to a column, using the field name unless @ColumnInfo gives another, and reads values
 * back through the getters. Instances are built only through the all-fields constructor, and no
 * setters exist. equals, hashCode and toString cover all nine fields, so two instances with the
 * same column values compare equal and hash alike.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.net.Uri;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import com.melvinia.beacon.internal.chat.model.ChatAttachmentStatus;

import kotlin.jvm.internal.Intrinsics;

/**
 * With foreign-key enforcement on, deleting an Event row also deletes its attachments through
 * CASCADE. The same rule rejects an attachment whose event_id matches no Event id.
 */
@Entity(
        tableName = "Attachment",
        foreignKeys = {
                @ForeignKey(
                        entity = ChatEventDB.class,
                        parentColumns = "id",
                        childColumns = "event_id",
                        onDelete = ForeignKey.CASCADE
                )
        }
)
public final class AttachmentEntity {

    // Stored as NOT NULL TEXT. Inserting an entity whose id already exists replaces that row,
    // through the insertion adapter's INSERT OR REPLACE.
    @PrimaryKey
    private final String id;

    // index = true yields index_Attachment_event_id. The column is NOT NULL, so a null eventId
    // fails on insert.
    @ColumnInfo(name = "event_id", index = true)
    private final String eventId;

    private String name;

    private String url;

    private Long size;

    private String mime;

    @ColumnInfo(name = "thumbnail_url")
    private String thumbnailUrl;

    // Written as TEXT through the DAO's Uri converter. SQL NULL is stored whenever that converter
    // returns null.
    @ColumnInfo(name = "local_uri")
    private Uri localUri;

    // No @ColumnInfo, so this maps to the NOT NULL column status and is stored as the string the
    // status converter produces.
    private final ChatAttachmentStatus status;

    public AttachmentEntity(String id,
                            String eventId,
                            String name,
                            String url,
                            Long size,
                            String mime,
                            String thumbnailUrl,
                            Uri localUri,
                            ChatAttachmentStatus status) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.url = url;
        this.size = size;
        this.mime = mime;
        this.thumbnailUrl = thumbnailUrl;
        this.localUri = localUri;
        this.status = status;
    }

    public final ChatAttachmentStatus getStatus() {
        return status;
    }

    public final String getEventId() {
        return eventId;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getMime() {
        return mime;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final Uri getLocalUri() {
        return localUri;
    }

    public final String getUrl() {
        return url;
    }

    public final Long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "AttachmentDB(id="
                + id
                + ", eventId="
                + eventId
                + ", name="
                + name
                + ", url="
                + url
                + ", size="
                + size
                + ", mime="
                + mime
                + ", thumbnailUrl="
                + thumbnailUrl
                + ", localUri="
                + localUri
                + ", status="
                + status
                + ")";
    }

    // Folds the nine fields in declaration order with multiplier 31, counting null as 0, in
    // wrapping int arithmetic. Example: if only id is set, with hash h, every later step
    // multiplies by 31 and adds 0, giving h·31^8. If every field is null, the result is 0.
    @Override
    public int hashCode() {
        String id = this.id;
        int hash0 = (id != null ? id.hashCode() : 0) * 31;
        String eventId = this.eventId;
        int hash1 = (hash0 + (eventId != null ? eventId.hashCode() : 0)) * 31;
        String name = this.name;
        int hash2 = (hash1 + (name != null ? name.hashCode() : 0)) * 31;
        String url = this.url;
        int hash3 = (hash2 + (url != null ? url.hashCode() : 0)) * 31;
        Long size = this.size;
        int hash4 = (hash3 + (size != null ? size.hashCode() : 0)) * 31;
        String mime = this.mime;
        int hash5 = (hash4 + (mime != null ? mime.hashCode() : 0)) * 31;
        String thumbnailUrl = this.thumbnailUrl;
        int hash6 = (hash5 + (thumbnailUrl != null ? thumbnailUrl.hashCode() : 0)) * 31;
        Uri localUri = this.localUri;
        int hash7 = (hash6 + (localUri != null ? localUri.hashCode() : 0)) * 31;
        ChatAttachmentStatus status = this.status;
        return hash7 + (status != null ? status.hashCode() : 0);
    }

    // Identity returns true at once. Otherwise other must be an AttachmentEntity whose nine fields
    // all match under Intrinsics.areEqual, which treats two nulls as equal and else calls equals.
    // A null other or one of another type gives false.
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AttachmentEntity) {
                AttachmentEntity otherAttachment = (AttachmentEntity) other;
                if (Intrinsics.areEqual((Object) this.id, (Object) otherAttachment.id) && Intrinsics.areEqual(
                        (Object) this.eventId,
                        (Object) otherAttachment.eventId) && Intrinsics.areEqual((Object) this.name, (Object) otherAttachment.name) && Intrinsics.areEqual(
                        (Object) this.url,
                        (Object) otherAttachment.url) && Intrinsics.areEqual((Object) this.size, (Object) otherAttachment.size) && Intrinsics.areEqual(
                        (Object) this.mime,
                        (Object) otherAttachment.mime) && Intrinsics.areEqual((Object) this.thumbnailUrl,
                                (Object) otherAttachment.thumbnailUrl) && Intrinsics.areEqual((Object) this.localUri,
                        (Object) otherAttachment.localUri) && Intrinsics.areEqual((Object) this.status,
                        (Object) otherAttachment.status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
