package com.melvinia.beacon.internal.chat.common.widget;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Deferred lookup of LocalizedStrings from the captured scope.
 */
public final class LazyUiCommonResolverA extends Lambda implements Function0 {
    final k.c.b.j.b_2 scope;
    final k.c.b.h.a_2 qualifier;
    final Function0 parameters;

    public LazyUiCommonResolverA(k.c.b.j.b_2 scope, k.c.b.h.a_2 qualifier, Function0 parameters) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        k.c.b.j.b_2 scope = this.scope;
        k.c.b.h.a_2 qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // Nothing is cached here. Every invoke resolves again from the scope with the same
        // qualifier and parameters.
        return scope.a(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), qualifier, parameters);
    }
}
