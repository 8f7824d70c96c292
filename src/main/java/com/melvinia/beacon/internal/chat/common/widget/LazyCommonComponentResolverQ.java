/*
 * Lazily fetches BeaconColours from the captured Koin scope each time it is invoked, filtered by
 * the stored qualifier and fed by the parameters supplier.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import com.melvinia.beacon.internal.ui.common.BeaconColours;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class LazyCommonComponentResolverQ extends Lambda implements Function0 {
    final org.koin.core.scope.Scope scope;
    final org.koin.core.qualifier.Qualifier qualifier;
    final Function0 parameters;

    public LazyCommonComponentResolverQ(org.koin.core.scope.Scope scope, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        org.koin.core.scope.Scope scope = this.scope;
        org.koin.core.qualifier.Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // The Java class becomes a KClass because Koin indexes definitions that way; an unmatched
        // type or qualifier makes Koin throw.
        return scope.get(Reflection.getOrCreateKotlinClass(BeaconColours.class), qualifier, parameters);
    }
}
