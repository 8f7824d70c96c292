/*
 * Singleton callback that accepts any argument, does nothing and returns Unit; INSTANCE is shared,
 * so no new object is made per use.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StringIgnoringHandler extends Lambda implements Function1 {
    public static final StringIgnoringHandler INSTANCE = new StringIgnoringHandler();

    StringIgnoringHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return Unit.INSTANCE;
    }
}
