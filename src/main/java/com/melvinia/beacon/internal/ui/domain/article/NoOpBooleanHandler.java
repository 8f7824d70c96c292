/*
 * Shared callback that ignores its argument and returns Unit, for places that need a one-argument
 * function with no effect.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpBooleanHandler extends Lambda implements Function1 {
    public static final NoOpBooleanHandler INSTANCE = new NoOpBooleanHandler();

    NoOpBooleanHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return Unit.INSTANCE;
    }
}
