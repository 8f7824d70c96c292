/*
 * Lets Room store an AuthorType in a text column as its enum constant name, and turn that text
 * back into the constant with valueOf.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.TypeConverter;

import com.melvinia.beacon.internal.chat.model.AuthorType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AuthorTypeConverter {
  @TypeConverter
  @NotNull
  public final AuthorType toAuthorType(@NotNull String value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    // valueOf throws IllegalArgumentException when the stored text matches no constant, for
    // example after a constant is renamed.
    return AuthorType.valueOf(value);
  }

  @TypeConverter
  @NotNull
  public final String fromAuthorType(@NotNull AuthorType value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    return value.name();
  }
}
