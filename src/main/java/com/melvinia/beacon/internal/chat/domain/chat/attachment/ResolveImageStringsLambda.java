/*
 * Deferred lookup of LocalizedStrings in a Koin scope. ChatImageViewHolder wraps it in a kotlin
 * Lazy, so invoke runs on the first getValue. The lookup matches by Kotlin class, an optional
 * qualifier and a parameters definition; that holder passes null for both of the latter.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class ResolveImageStringsLambda extends Lambda<LocalizedStrings> implements Function0<LocalizedStrings> {
    final Function0 parametersDefinition;
    final Scope scope;
    final Qualifier qualifier;

    public ResolveImageStringsLambda(Scope scope, Qualifier qualifier, Function0 parametersDefinition) {
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parametersDefinition = parametersDefinition;
    }

    @Override
    public final LocalizedStrings invoke() {
        Scope targetScope = this.scope;
        return (LocalizedStrings) targetScope.get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), qualifier, parametersDefinition);
    }
}
