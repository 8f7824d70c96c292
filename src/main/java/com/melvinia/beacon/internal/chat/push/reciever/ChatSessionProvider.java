package com.melvinia.beacon.internal.chat.push.reciever;

import push.notification.AndroidNotifications;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Deferred lookup of AndroidNotifications from the given scope, wrapped in a lazy so the lookup
 * runs on first access, not at construction.
 */
public final class ChatSessionProvider extends Lambda implements Function0<AndroidNotifications> {
    final Function0 $parameters;
    final k.c.b.h.a_2 $qualifier;
    final k.c.b.j.b_2 $this_get;

    public ChatSessionProvider(k.c.b.j.b_2 scope, k.c.b.h.a_2 qualifier, Function0 parameters) {
        super(0);
        this.$this_get = scope;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final AndroidNotifications invoke() {
        k.c.b.j.b_2 scope = this.$this_get;
        k.c.b.h.a_2 qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        // The class token is the lookup key; qualifier and parameters are passed through
        // unchanged.
        return (AndroidNotifications) scope.a(Reflection.getOrCreateKotlinClass(AndroidNotifications.class), qualifier, parameters);
    }
}
