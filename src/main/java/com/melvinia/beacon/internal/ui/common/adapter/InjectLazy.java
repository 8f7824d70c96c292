/*
 * Wraps a Koin scope lookup as a zero-argument Kotlin function. The qualifier and parameter
 * supplier given at construction are passed unchanged to scope.get on every invoke call. The
 * constructor's super(0) sets the function arity to zero, and no result is cached here, so each
 * invoke repeats the lookup.
 */
package com.melvinia.beacon.internal.ui.common.adapter;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import com.melvinia.beacon.internal.ui.common.BeaconColours;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves BeaconColours from the given scope when invoked
public final class InjectLazy extends Lambda implements Function0 {

    final Scope scope;
    final Qualifier qualifier;
    final Function0 parameters;

    public InjectLazy(Scope scope,
                      Qualifier qualifier,
                      Function0 parameters) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        return this.scope.get(Reflection.getOrCreateKotlinClass(BeaconColours.class),
                this.qualifier, this.parameters);
    }
}
