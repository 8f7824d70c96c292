/*
 * Holds one row of the Event table: an id, an optional body, creation and update times, a status,
 * a type, an optional author id, and the isUpdatingATypingEvent flag. The author_id foreign key
 * ties an event to a UserEntity id, and indexes on created_at and author_id support lookups by
 * time and by author. The constructor rejects null for every reference field except body and
 * authorId. Equality and hashing cover all eight fields, so any change to status, body or the flag
 * makes two snapshots unequal.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.melvinia.beacon.internal.chat.model.ChatEventStatus;
import com.melvinia.beacon.internal.chat.model.ChatEventType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.threeten.bp.OffsetDateTime;

@Entity(
  tableName = "Event",
  indices = {
    @Index("created_at"),
    @Index("author_id")
  },
  foreignKeys = {
    @ForeignKey(
      entity = UserEntity.class,
      parentColumns = "id",
      childColumns = "author_id",
      onDelete = 1
    )
  }
)
public final class ChatEventDB {
  // Primary key of the Event table.
  @PrimaryKey
  @NotNull
  private final String id;

  // May be null, for example for an event that carries no text.
  @Nullable
  private String body;

  @ColumnInfo(name = "created_at")
  @NotNull
  private final OffsetDateTime createdAt;

  // Required here, unlike updatedAt in ChatEnvelopeDB. The constructor throws if it is null.
  @ColumnInfo(name = "updated_at")
  @NotNull
  private final OffsetDateTime updatedAt;

  @NotNull
  private final ChatEventStatus status;

  @NotNull
  private final ChatEventType type;

  // Null for an event with no author. SQLite does not check a NULL foreign key against UserEntity.
  @ColumnInfo(name = "author_id")
  @Nullable
  private Long authorId;

  // Stored as a column like the other fields, since it carries no Ignore annotation.
  private final boolean isUpdatingATypingEvent;

  @Nullable
  public final Long getAuthorId() {
    return this.authorId;
  }

  @Nullable
  public final String getBody() {
    return this.body;
  }

  @NotNull
  public final OffsetDateTime getCreatedAt() {
    return this.createdAt;
  }

  @NotNull
  public final String getId() {
    return this.id;
  }

  @NotNull
  public final ChatEventStatus getStatus() {
    return this.status;
  }

  @NotNull
  public final ChatEventType getType() {
    return this.type;
  }

  @NotNull
  public final OffsetDateTime getUpdatedAt() {
    return this.updatedAt;
  }

  public final boolean isUpdatingATypingEvent() {
    return isUpdatingATypingEvent;
  }

  public ChatEventDB(
    @NotNull String id,
    @Nullable String body,
    @NotNull OffsetDateTime createdAt,
    @NotNull OffsetDateTime updatedAt,
    @NotNull ChatEventStatus status,
    @NotNull ChatEventType type,
    @Nullable Long authorId,
    boolean isUpdatingATypingEvent
  ) {
    super();
    // Each check runs before any assignment, so a null argument leaves no partly built object.
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(createdAt, "createdAt");
    Intrinsics.checkParameterIsNotNull(updatedAt, "updatedAt");
    Intrinsics.checkParameterIsNotNull(status, "status");
    Intrinsics.checkParameterIsNotNull(type, "type");
    this.id = id;
    this.body = body;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    this.status = status;
    this.type = type;
    this.authorId = authorId;
    this.isUpdatingATypingEvent = isUpdatingATypingEvent;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    // Status and type compare through areEqual, which calls equals. All eight fields must match
    // for two events to be equal.
    return this == other || other instanceof ChatEventDB
      && Intrinsics.areEqual(this.id, ((ChatEventDB)other).id)
      && Intrinsics.areEqual(this.body, ((ChatEventDB)other).body)
      && Intrinsics.areEqual(this.createdAt, ((ChatEventDB)other).createdAt)
      && Intrinsics.areEqual(this.updatedAt, ((ChatEventDB)other).updatedAt)
      && Intrinsics.areEqual(this.status, ((ChatEventDB)other).status)
      && Intrinsics.areEqual(this.type, ((ChatEventDB)other).type)
      && Intrinsics.areEqual(this.authorId, ((ChatEventDB)other).authorId)
      && ((ChatEventDB)other).isUpdatingATypingEvent == this.isUpdatingATypingEvent;
  }

  @Override
  public int hashCode() {
    String id = this.id;
    // Starts the multiply-by-31 chain in field order, covering exactly the fields that equals
    // compares.
    int result = ((id != null) ? id.hashCode() : 0) * 31;
    String body = this.body;
    result = (result + ((body != null) ? body.hashCode() : 0)) * 31;
    OffsetDateTime dateTime = this.createdAt;
    result = (result + ((dateTime != null) ? dateTime.hashCode() : 0)) * 31;
    dateTime = this.updatedAt;
    result = (result + ((dateTime != null) ? dateTime.hashCode() : 0)) * 31;
    ChatEventStatus status = this.status;
    result = (result + ((status != null) ? status.hashCode() : 0)) * 31;
    ChatEventType type = this.type;
    Long authorId = this.authorId;
    return (
      ((result + ((type != null) ? type.hashCode() : 0)) * 31
        + ((authorId != null) ? authorId.hashCode() : 0)) * 31 + (
        this.isUpdatingATypingEvent
          ? 1
          : 0
      )
    );
  }

  @NotNull
  @Override
  public String toString() {
    // Null body and authorId print as "null".
    return (
        new StringBuilder("ChatEventDB(id=")
          .append(this.id)
          .append(", body=")
          .append(this.body)
          .append(", createdAt=")
          .append(this.createdAt)
          .append(", updatedAt=")
          .append(this.updatedAt)
          .append(", status=")
          .append(this.status)
          .append(", type=")
          .append(this.type)
          .append(", authorId=")
          .append(this.authorId)
          .append(", isUpdatingATypingEvent=")
          .append(this.isUpdatingATypingEvent)
          .append(")")
          .toString()
    );
  }
}
