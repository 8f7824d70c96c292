/*
 * Holds one User row with a caller-supplied long id, an AuthorType and three nullable text fields.
 * A second constructor takes a bit mask that substitutes defaults for chosen arguments. equals,
 * hashCode and toString cover all five fields.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.melvinia.beacon.internal.chat.model.AuthorType;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "User")
public final class UserEntity {
    @PrimaryKey
    private final long id;
    private String initials;
    private String photo;
    private final String displayName;
    private final AuthorType type;

    public UserEntity(long id, AuthorType type, String displayName, String initials, String photo) {
        this.id = id;
        this.type = type;
        this.displayName = displayName;
        this.initials = initials;
        this.photo = photo;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public UserEntity(long id, AuthorType type, String displayName, String initials, String photo, int mask) {
        // Bit 1 is never tested, so id is always used. For example, mask 6 sets bits 2 and 4,
        // giving AuthorType.unknown and a null displayName while initials and photo are kept.
        this(id, (mask & 2) != 0 ? AuthorType.unknown : type, (mask & 4) != 0 ? null : displayName, (mask & 8) != 0 ? null : initials, (mask & 16) != 0 ? null : photo);
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final long getId() {
        return this.id;
    }

    public final String getInitials() {
        return this.initials;
    }

    public final String getPhoto() {
        return this.photo;
    }

    public final AuthorType getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // id is compared with ==. The other fields are compared null-safely with
            // Intrinsics.areEqual.
            return (other instanceof UserEntity) && this.id == ((UserEntity) other).id && Intrinsics.areEqual((Object) this.type, (Object) ((UserEntity) other).type) && Intrinsics.areEqual((Object) this.displayName, (Object) ((UserEntity) other).displayName) && Intrinsics.areEqual((Object) this.initials, (Object) ((UserEntity) other).initials) && Intrinsics.areEqual((Object) this.photo, (Object) ((UserEntity) other).photo);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines id, type, displayName, initials and photo with multiplier 31. Null fields
        // contribute 0, and int overflow wraps.
        int hashCode = ((((((Long.hashCode(this.id) * 31) + (this.type == null ? 0 : this.type.hashCode())) * 31) + (this.displayName == null ? 0 : this.displayName.hashCode())) * 31) + (this.initials == null ? 0 : this.initials.hashCode())) * 31;
        String str = this.photo;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UserDB(");
        sb.append("id=" + this.id + ", ");
        sb.append("type=" + this.type + ", ");
        sb.append("displayName=" + this.displayName + ", ");
        sb.append("initials=" + this.initials + ", ");
        sb.append("photo=" + this.photo + ")");
        return sb.toString();
    }
}
