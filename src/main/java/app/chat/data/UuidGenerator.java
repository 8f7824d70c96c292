/*
 * Returns a random version-4 UUID as its 36-character hyphenated string, with a fresh value on
 * every call.
 */
package app.chat.data;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class UuidGenerator implements IdGenerator {

    public String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkExpressionValueIsNotNull(uuid, "UUID.randomUUID().toString()");
        return uuid;
    }
}
