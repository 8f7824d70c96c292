/*
 * Maps ChatEventStatus to its constant name for storage and back again using the enum's valueOf,
 * so a null value or an unknown stored name throws an exception.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.TypeConverter;

import com.melvinia.beacon.internal.chat.model.ChatEventStatus;

import kotlin.jvm.internal.Intrinsics;

public final class ChatEventStatusConverter
{
  @TypeConverter
  public final ChatEventStatus fromString(String value)
  {
    Intrinsics.checkParameterIsNotNull(value, "value");
    return ChatEventStatus.valueOf(value);
  }
  
  @TypeConverter
  public final String toString(ChatEventStatus value)
  {
    Intrinsics.checkParameterIsNotNull(value, "value");
    return value.name();
  }
}
