/*
 * A no-argument function that, when invoked, asks the stored Koin scope for LocalizedStrings using
 * the stored qualifier and parameters. Wrapping it in kotlin.LazyKt.lazy delays that lookup until
 * first use.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

public final class ChatStringsInjector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public ChatStringsInjector(org.koin.core.scope.Scope scope, org.koin.core.qualifier.Qualifier qualifier, kotlin.jvm.functions.Function0 parameters) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        org.koin.core.scope.Scope scope = this.scope;
        org.koin.core.qualifier.Qualifier qualifier = this.qualifier;
        kotlin.jvm.functions.Function0 parameters = this.parameters;
        // With a null qualifier and null parameters, as ChatEventViewHolder passes, this requests
        // the unqualified LocalizedStrings definition with no parameters.
        return scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LocalizedStrings.class), qualifier, parameters);
    }

    final kotlin.jvm.functions.Function0 parameters;

    final org.koin.core.qualifier.Qualifier qualifier;

    final org.koin.core.scope.Scope scope;
}
