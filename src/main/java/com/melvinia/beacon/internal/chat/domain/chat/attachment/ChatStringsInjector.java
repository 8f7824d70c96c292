package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

/**
 * Each invoke passes LocalizedStrings with the stored qualifier and parameters to the stored scope
 * and returns its result. Nothing is kept between calls.
 */
public final class ChatStringsInjector extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {

    public ChatStringsInjector(k.c.b.j.b_2 scope, k.c.b.h.a_2 qualifier, kotlin.d.a.a_2 parameters) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        k.c.b.j.b_2 scope = this.scope;
        k.c.b.h.a_2 qualifier = this.qualifier;
        kotlin.d.a.a_2 parameters = this.parameters;
        return scope.a(kotlin.d.b.n.a(LocalizedStrings.class), qualifier, parameters);
    }

    final kotlin.d.a.a_2 parameters;

    final k.c.b.h.a_2 qualifier;

    final k.c.b.j.b_2 scope;
}
