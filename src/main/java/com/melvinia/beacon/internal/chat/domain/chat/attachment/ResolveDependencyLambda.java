package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import k.c.b.h.a_2;
import k.c.b.j.b_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Defers the LocalizedStrings lookup until invoke, using the scope, qualifier and parameters
 * captured at construction.
 */
public final class ResolveDependencyLambda extends Lambda implements Function0<LocalizedStrings> {
    final b_2 $this_bind;
    final a_2 $qualifier;
    final Function0 $parameters;

    public ResolveDependencyLambda(b_2 scope, a_2 qualifier, Function0 parameters) {
        super(0);
        $this_bind = scope;
        $qualifier = qualifier;
        $parameters = parameters;
    }

    @Override
    public final LocalizedStrings invoke() {
        // Calls $this_bind.a on every invoke; nothing is stored here.
        return $this_bind.a(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), $qualifier, $parameters);
    }
}
