/*
 * Lazily resolves AndroidNotifications from Koin. invoke calls get on the captured scope for the
 * AndroidNotifications binding, with the captured qualifier and parameters. ChatReplyReceiver
 * creates one with the root scope and nulls, and keeps it inside a lazy, so the lookup happens
 * once, on first use.
 */
package com.melvinia.beacon.internal.chat.push.reciever;

import push.notification.AndroidNotifications;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ChatSessionProvider extends Lambda<AndroidNotifications> implements Function0<AndroidNotifications> {
    final Function0 $parameters;
    final org.koin.core.qualifier.Qualifier $qualifier;
    final org.koin.core.scope.Scope $this_get;

    public ChatSessionProvider(org.koin.core.scope.Scope scope, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_get = scope;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final AndroidNotifications invoke() {
        org.koin.core.scope.Scope scope = this.$this_get;
        org.koin.core.qualifier.Qualifier qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        // The Java class is converted to a KClass because Koin keys its definitions by Kotlin
        // class.
        return (AndroidNotifications) scope.get(Reflection.getOrCreateKotlinClass(AndroidNotifications.class), qualifier, parameters);
    }
}
