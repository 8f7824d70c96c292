/*
 * Converts OffsetDateTime values to and from API-format text for Room columns. Null passes through
 * as null in both directions, so nullable date columns work.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.TypeConverter;

import com.melvinia.beacon.internal.chat.extensions.ChatDateExtensionsKt;

import org.threeten.bp.OffsetDateTime;

public final class OffsetDateTimeConverter {
    @TypeConverter
    public final String toApiString(OffsetDateTime dateTime) {
        if (dateTime != null) {
            // Formatting and parsing must stay inverse to each other, or stored dates will not
            // read back equal.
            return ChatDateExtensionsKt.formatToApi(dateTime);
        }
        return null;
    }

    @TypeConverter
    public final OffsetDateTime toOffsetDateTime(String value) {
        if (value != null) {
            return ChatDateExtensionsKt.parseToOffsetDateTime(value);
        }
        return null;
    }
}
