/*
 * Deferred lookup of LocalizedStrings from a Koin scope. Each invoke asks the captured Scope for
 * that class, using the captured qualifier and parameter supplier, and casts the result.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ResolveDependencyLambda extends Lambda<LocalizedStrings> implements Function0<LocalizedStrings> {
    final Scope $this_bind;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public ResolveDependencyLambda(Scope scope, Qualifier qualifier, Function0 parameters) {
        super(0);
        $this_bind = scope;
        $qualifier = qualifier;
        $parameters = parameters;
    }

    @Override
    public final LocalizedStrings invoke() {
        // Resolution happens on every call, so whether the same instance comes back depends on how
        // the scope's definition is declared.
        return (LocalizedStrings) $this_bind.get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), $qualifier, $parameters);
    }
}
