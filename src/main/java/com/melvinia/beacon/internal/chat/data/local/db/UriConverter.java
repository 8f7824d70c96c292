/*
 * Converts Uri to and from text for Room columns. A null Uri stores NULL, and both null and empty
 * text read back as null.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import android.net.Uri;

import androidx.room.TypeConverter;

public final class UriConverter {
    @TypeConverter
    public final String toUriString(Uri uri) {
        String text;
        // An empty Uri stores "", which toUri reads back as null, not as an empty Uri.
        return (uri == null || (text = uri.toString()) == null) ? null : text;
    }

    @TypeConverter
    public final Uri toUri(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        // Uri.parse does not validate, so malformed text still yields a Uri object.
        return Uri.parse(value);
    }
}
