/*
 * Lets Room store a ChatAttachmentStatus in a text column as its constant name, and turn that text
 * back into the constant. ChatEventDaoImpl2 uses it to bind statuses.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.TypeConverter;

import com.melvinia.beacon.internal.chat.model.ChatAttachmentStatus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatAttachmentStatusConverter {
  @TypeConverter
  @NotNull
  public final ChatAttachmentStatus toChatAttachmentStatus(@NotNull String value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    // Text that matches no constant name makes valueOf throw IllegalArgumentException.
    return ChatAttachmentStatus.valueOf(value);
  }

  @TypeConverter
  @NotNull
  public final String fromChatAttachmentStatus(@NotNull ChatAttachmentStatus value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    return value.name();
  }
}
