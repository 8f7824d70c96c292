package com.melvinia.beacon.internal.chat.push.reciever;

import com.melvinia.beacon.internal.chat.domain.chat.events.MessageSender;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Deferred lookup of MessageSender from the given scope, wrapped in a lazy so the lookup runs on
 * first access rather than at construction.
 */
public final class SendChatMessageUseCaseProvider extends Lambda implements Function0<MessageSender> {
    final Function0 $parameters;
    final k.c.b.h.a_2 $qualifier;
    final k.c.b.j.b_2 $this_get;

    public SendChatMessageUseCaseProvider(k.c.b.j.b_2 scope, k.c.b.h.a_2 qualifier, Function0 parameters) {
        super(0);
        this.$this_get = scope;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final MessageSender invoke() {
        k.c.b.j.b_2 scope = this.$this_get;
        k.c.b.h.a_2 qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        // The class token is the lookup key; qualifier and parameters are passed through
        // unchanged.
        return (MessageSender) scope.a(Reflection.getOrCreateKotlinClass(MessageSender.class), qualifier, parameters);
    }
}
