/*
 * Holds one UnfurledMedia row: a link preview tied to a chat event. The columns are the event id
 * and URL, which together form the key, and six nullable text fields. The class gives value
 * semantics over all eight fields through equals, hashCode and toString. computeHashString exposes
 * the same hash as text.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import kotlin.jvm.internal.Intrinsics;

/**
 * onDelete = 5 is Room's ForeignKey.CASCADE, so deleting a ChatEventDB row deletes its media rows.
 * The composite key allows one row per URL per event. A second insert of the same pair conflicts,
 * which upsert relies on.
 */
@Entity(foreignKeys = {@ForeignKey(childColumns = {"event_id"}, entity = ChatEventDB.class, onDelete = 5, parentColumns = {"id"})}, primaryKeys = {"event_id", "url"}, tableName = "UnfurledMedia")
public final class UnfurledMediaEntity {
    // Indexed so lookups and cascading deletes by event id avoid a full table scan.
    @ColumnInfo(index = true, name = "event_id")
    private final String eventId;
    private String url;
    private String type;
    private String title;
    private String description;
    private String thumbnailUrl;
    private String mime;
    private String html;

    public UnfurledMediaEntity(String eventId, String url, String type, String title, String description, String thumbnailUrl, String mime, String html) {
        this.eventId = eventId;
        this.url = url;
        this.type = type;
        this.title = title;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.mime = mime;
        this.html = html;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final String getHtml() {
        return this.html;
    }

    public final String getMime() {
        return this.mime;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    // Uses the same 31-multiplier formula, in the same field order, as hashCode, so the result
    // equals String.valueOf(hashCode()). With every field null the result is "0". Int overflow
    // wraps, so the text can be negative. Equal rows give equal strings, but different rows can
    // collide.
    public final String computeHashString() {
        // Starts with eventId * 31 + url. Each later field multiplies the running value by 31 and
        // adds its hash, and a null field adds 0.
        int hash = ((this.eventId != null ? this.eventId.hashCode() : 0) * 31) + (this.url != null ? this.url.hashCode() : 0);
        String str = this.type;
        int i = 0;
        int hashCode = (hash * 31) + (str != null ? str.hashCode() : 0);
        String str2 = this.title;
        int hashCode2 = (hashCode * 31) + (str2 != null ? str2.hashCode() : 0);
        String str3 = this.description;
        int hashCode3 = (hashCode2 * 31) + (str3 != null ? str3.hashCode() : 0);
        String str4 = this.thumbnailUrl;
        int hashCode4 = (hashCode3 * 31) + (str4 != null ? str4.hashCode() : 0);
        String str5 = this.mime;
        int hashCode5 = (hashCode4 * 31) + (str5 != null ? str5.hashCode() : 0);
        String str6 = this.html;
        if (str6 != null) {
            i = str6.hashCode();
        }
        return String.valueOf((hashCode5 * 31) + i);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Compares all eight fields. Intrinsics.areEqual treats two nulls as equal and never
            // calls equals on a null.
            return (other instanceof UnfurledMediaEntity) && Intrinsics.areEqual((Object) this.eventId, (Object) ((UnfurledMediaEntity) other).eventId) && Intrinsics.areEqual((Object) this.url, (Object) ((UnfurledMediaEntity) other).url) && Intrinsics.areEqual((Object) this.type, (Object) ((UnfurledMediaEntity) other).type) && Intrinsics.areEqual((Object) this.title, (Object) ((UnfurledMediaEntity) other).title) && Intrinsics.areEqual((Object) this.description, (Object) ((UnfurledMediaEntity) other).description) && Intrinsics.areEqual((Object) this.thumbnailUrl, (Object) ((UnfurledMediaEntity) other).thumbnailUrl) && Intrinsics.areEqual((Object) this.mime, (Object) ((UnfurledMediaEntity) other).mime) && Intrinsics.areEqual((Object) this.html, (Object) ((UnfurledMediaEntity) other).html);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds fields in declaration order. For example, eventId hash 1 with every other field
        // null yields 1 * 31^7, because each later step multiplies by 31 and adds 0.
        int hashCode = (((((this.eventId != null ? this.eventId.hashCode() : 0) * 31) + (this.url != null ? this.url.hashCode() : 0)) * 31) + (this.type != null ? this.type.hashCode() : 0)) * 31;
        String str = this.title;
        int i = 0;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.description;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.thumbnailUrl;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.mime;
        int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.html;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The output starts with "UnfurledMediaDB(" and lists every field, including html, in
        // declaration order.
        sb.append("UnfurledMediaDB(");
        sb.append("eventId=" + this.eventId + ", ");
        sb.append("url=" + this.url + ", ");
        sb.append("type=" + this.type + ", ");
        sb.append("title=" + this.title + ", ");
        sb.append("description=" + this.description + ", ");
        sb.append("thumbnailUrl=" + this.thumbnailUrl + ", ");
        sb.append("mime=" + this.mime + ", ");
        sb.append("html=" + this.html + ")");
        return sb.toString();
    }
}
