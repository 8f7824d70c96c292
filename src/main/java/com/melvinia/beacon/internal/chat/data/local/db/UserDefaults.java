/*
 * Builds two fixed User rows: a system author with id 1 and a customer with id Long.MAX_VALUE.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import com.melvinia.beacon.internal.chat.model.AuthorType;

public final class UserDefaults {
    public static final UserEntity createSystem() {
        // Mask 16 sets only the photo bit, so photo becomes null. The other arguments are kept as
        // given.
        return new UserEntity(1L, AuthorType.system, "", "HB", (String) null, 16);
    }

    public static final UserEntity createCustomer() {
        return new UserEntity(Long.MAX_VALUE, AuthorType.customer, "", "PH", (String) null, 16);
    }
}
