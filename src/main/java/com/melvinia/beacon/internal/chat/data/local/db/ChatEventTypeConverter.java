/*
 * Converts ChatEventType to and from its constant name for Room columns.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.TypeConverter;

import com.melvinia.beacon.internal.chat.model.ChatEventType;

public final class ChatEventTypeConverter {
    @TypeConverter
    public final String toDbString(ChatEventType value) {
        // A null value throws here, because name() is called on it.
        return value.name();
    }

    @TypeConverter
    public final ChatEventType toChatEventType(String value) {
        // Throws IllegalArgumentException when the stored text matches no constant name.
        return ChatEventType.valueOf(value);
    }
}
