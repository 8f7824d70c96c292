/*
 * Shared callback that accepts an Integer, ignores it and returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpIntConsumer extends Lambda<Unit> implements Function1<Integer, Unit> {
    public static final NoOpIntConsumer instance = new NoOpIntConsumer();

    NoOpIntConsumer() {
        super(1);
    }

    @Override
    public Unit invoke(Integer obj) {
        // Unboxing the value still throws NullPointerException for a null argument.
        obj.intValue();
        return Unit.INSTANCE;
    }
}
