/*
 * Lazily resolves a NotificationStyler from Koin. invoke asks the captured scope for the binding
 * registered under NotificationStyler, using the captured qualifier and parameters.
 * ChatReplyReceiver wraps an instance in a lazy with the root scope and null qualifier and
 * parameters, so the lookup runs only on first access.
 */
package com.melvinia.beacon.internal.chat.push.reciever;

import push.notification.NotificationStyler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ChatEventProvider extends Lambda<NotificationStyler> implements Function0<NotificationStyler> {
    final Function0 $parameters;
    final org.koin.core.qualifier.Qualifier $qualifier;
    final org.koin.core.scope.Scope $this_get;

    public ChatEventProvider(org.koin.core.scope.Scope scope, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_get = scope;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final NotificationStyler invoke() {
        org.koin.core.scope.Scope scope = this.$this_get;
        org.koin.core.qualifier.Qualifier qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        // Koin looks definitions up by Kotlin class, so the Java class is converted to its KClass
        // first.
        return (NotificationStyler) scope.get(Reflection.getOrCreateKotlinClass(NotificationStyler.class), qualifier, parameters);
    }
}
