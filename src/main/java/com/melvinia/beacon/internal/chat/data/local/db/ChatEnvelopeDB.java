/*
 * Holds one row of the Chat table: a customer id, an optional agent id, three counters, three
 * timestamps and two pusher strings. ChatEnvelopeDaoImpl and its adapters bind the fields by
 * position and rebuild the object from the named columns through the constructor. The declared
 * foreign keys make customer_id and agent_id refer to UserEntity ids, and both columns are
 * indexed. Equality and hashing cover every field, so two snapshots of the same chat compare
 * unequal once any counter or timestamp differs.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.threeten.bp.OffsetDateTime;

@Entity(
  tableName = "Chat",
  indices = {
    @Index("customer_id"),
    @Index("agent_id")
  },
  foreignKeys = {
    @ForeignKey(
      entity = UserEntity.class,
      parentColumns = "id",
      childColumns = "agent_id"
    ),
    @ForeignKey(
      entity = UserEntity.class,
      parentColumns = "id",
      childColumns = "customer_id"
    )
  }
)
public final class ChatEnvelopeDB {
  // Primary key. findById and the update adapter's WHERE clause both match rows on it.
  @PrimaryKey
  @NotNull
  private final String id;

  // A primitive, so it can never be null and every chat row names a customer.
  @ColumnInfo(name = "customer_id")
  private final long customerId;

  // Null while no agent is assigned. SQLite does not check a NULL foreign key against UserEntity,
  // so a chat can be stored before any agent exists.
  @ColumnInfo(name = "agent_id")
  @Nullable
  private final Long agentId;
  // The three counters have no ColumnInfo name, so their columns carry the field names:
  // attachmentCount, messagesCount and unreadMessages.
  private final int attachmentCount;
  private final int messagesCount;
  private final int unreadMessages;

  // Required: the constructor rejects null. This differs from updatedAt and endedAt, which may be
  // null.
  @ColumnInfo(name = "created_at")
  @NotNull
  private final OffsetDateTime createdAt;

  @ColumnInfo(name = "updated_at")
  @Nullable
  private OffsetDateTime updatedAt;

  @ColumnInfo(name = "ended_at")
  @Nullable
  private OffsetDateTime endedAt;

  // Both pusher strings are required and stored under their field names.
  @NotNull
  private final String pusherPresence;

  @NotNull
  private final String pusherPrivate;

  @Nullable
  public final Long getAgentId() { return this.agentId; }

  public final int getAttachmentCount() { return this.attachmentCount; }

  @NotNull
  public final OffsetDateTime getCreatedAt() { return this.createdAt; }

  public final long getCustomerId() { return this.customerId; }

  @Nullable
  public final OffsetDateTime getEndedAt() { return this.endedAt; }

  @NotNull
  public final String getId() { return this.id; }

  public final int getMessagesCount() { return this.messagesCount; }

  @NotNull
  public final String getPusherPresence() { return this.pusherPresence; }

  @NotNull
  public final String getPusherPrivate() { return this.pusherPrivate; }

  public final int getUnreadMessages() { return this.unreadMessages; }

  @Nullable
  public final OffsetDateTime getUpdatedAt() { return this.updatedAt; }

  // An endedAt equal to OffsetDateTime.MIN counts as not ended, the same as null.
  public final boolean hasEnded() {
    // Example: a null endedAt gives false, OffsetDateTime.MIN gives false, and any other instant
    // gives true.
    return (this.endedAt != null) && !Intrinsics.areEqual(this.endedAt, OffsetDateTime.MIN);
  }

  public ChatEnvelopeDB(
    @NotNull String id,
    long customerId,
    @Nullable Long agentId,
    int attachmentCount,
    int messagesCount,
    int unreadMessages,
    @NotNull OffsetDateTime createdAt,
    @Nullable OffsetDateTime updatedAt,
    @Nullable OffsetDateTime endedAt,
    @NotNull String pusherPresence,
    @NotNull String pusherPrivate
  ) {
    super();
    // Only the four non-null reference arguments are checked. A failed check throws before any
    // field is assigned.
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(createdAt, "createdAt");
    Intrinsics.checkParameterIsNotNull(pusherPresence, "pusherPresence");
    Intrinsics.checkParameterIsNotNull(pusherPrivate, "pusherPrivate");
    this.id = id;
    this.customerId = customerId;
    this.agentId = agentId;
    this.attachmentCount = attachmentCount;
    this.messagesCount = messagesCount;
    this.unreadMessages = unreadMessages;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    this.endedAt = endedAt;
    this.pusherPresence = pusherPresence;
    this.pusherPrivate = pusherPrivate;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    // All eleven fields must match. Timestamps compare with OffsetDateTime.equals, so the same
    // instant written with different offsets counts as different.
    return this == other || other instanceof ChatEnvelopeDB
      && Intrinsics.areEqual(this.id, ((ChatEnvelopeDB)other).id)
      && ((ChatEnvelopeDB)other).customerId == this.customerId
      && Intrinsics.areEqual(this.agentId, ((ChatEnvelopeDB)other).agentId)
      && ((ChatEnvelopeDB)other).attachmentCount == this.attachmentCount
      && ((ChatEnvelopeDB)other).messagesCount == this.messagesCount
      && ((ChatEnvelopeDB)other).unreadMessages == this.unreadMessages
      && Intrinsics.areEqual(this.createdAt, ((ChatEnvelopeDB)other).createdAt)
      && Intrinsics.areEqual(this.updatedAt, ((ChatEnvelopeDB)other).updatedAt)
      && Intrinsics.areEqual(this.endedAt, ((ChatEnvelopeDB)other).endedAt)
      && Intrinsics.areEqual(this.pusherPresence, ((ChatEnvelopeDB)other).pusherPresence)
      && Intrinsics.areEqual(this.pusherPrivate, ((ChatEnvelopeDB)other).pusherPrivate);
  }

  @Override
  public int hashCode() {
    String id = this.id;
    // Starts the usual multiply-by-31 chain over the fields in declaration order. It covers the
    // same fields that equals compares, which keeps equal objects hashing alike.
    int result = ((id != null) ? id.hashCode() : 0) * 31;
    long customerId = this.customerId;
    // Folds the 64-bit customerId into 32 bits the same way Long.hashCode does. For 4294967301,
    // the high word 1 XOR the low word 5 gives 4.
    int customerIdHash = (int) (customerId ^ customerId >>> 32);
    Long agentId = this.agentId;
    String pusherPrivate = this.pusherPrivate;
      return (((((((((result + customerIdHash) * 31 + ((agentId != null) ? agentId.hashCode() : 0)) * 31
      + this.attachmentCount) * 31 + this.messagesCount) * 31 + this.unreadMessages) * 31
      + ((this.createdAt != null) ? this.createdAt.hashCode() : 0)) * 31
      + ((this.updatedAt != null) ? this.updatedAt.hashCode() : 0)) * 31
      + ((this.endedAt != null) ? this.endedAt.hashCode() : 0)) * 31
      + ((this.pusherPresence != null) ? this.pusherPresence.hashCode() : 0)) * 31
      + ((pusherPrivate != null) ? pusherPrivate.hashCode() : 0);
  }

  @NotNull
  @Override
  public String toString() {
    // Nullable fields such as agentId and endedAt print as "null".
    return (
        new StringBuilder("ChatEnvelopeDB(id=")
          .append(this.id)
          .append(", customerId=")
          .append(this.customerId)
          .append(", agentId=")
          .append(this.agentId)
          .append(", attachmentCount=")
          .append(this.attachmentCount)
          .append(", messagesCount=")
          .append(this.messagesCount)
          .append(", unreadMessages=")
          .append(this.unreadMessages)
          .append(", createdAt=")
          .append(this.createdAt)
          .append(", updatedAt=")
          .append(this.updatedAt)
          .append(", endedAt=")
          .append(this.endedAt)
          .append(", pusherPresence=")
          .append(this.pusherPresence)
          .append(", pusherPrivate=")
          .append(this.pusherPrivate)
          .append(")")
          .toString()
    );
  }
}
