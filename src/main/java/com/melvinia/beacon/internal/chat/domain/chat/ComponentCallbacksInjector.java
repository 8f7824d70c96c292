/*
 * Provider that, when invoked, resolves a LocalizedStrings instance from the root scope of the
 * Koin container returned by KoinService.koin, passing through the qualifier and parameters stored
 * at construction.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.content.ComponentCallbacks;

import app.chat.inject.KoinService;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

public final class ComponentCallbacksInjector extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // Each invoke does a fresh lookup; whether it returns the same object depends on how
        // LocalizedStrings is registered, with the qualifier picking a definition and parameters
        // supplying its arguments.
        return KoinService.koin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), qualifier, parameters);
    }

    public ComponentCallbacksInjector(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
