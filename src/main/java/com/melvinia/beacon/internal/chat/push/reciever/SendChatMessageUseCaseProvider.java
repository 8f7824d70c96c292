/*
 * Lazily resolves the MessageSender from Koin. invoke looks the binding up in the captured scope
 * with the captured qualifier and parameters. ChatReplyReceiver builds one from the root scope
 * with null qualifier and parameters, and wraps it in a lazy, so resolution waits until a reply
 * first needs the sender.
 */
package com.melvinia.beacon.internal.chat.push.reciever;

import com.melvinia.beacon.internal.chat.domain.chat.events.MessageSender;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class SendChatMessageUseCaseProvider extends Lambda<MessageSender> implements Function0<MessageSender> {
    final Function0 $parameters;
    final org.koin.core.qualifier.Qualifier $qualifier;
    final org.koin.core.scope.Scope $this_get;

    public SendChatMessageUseCaseProvider(org.koin.core.scope.Scope scope, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_get = scope;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final MessageSender invoke() {
        org.koin.core.scope.Scope scope = this.$this_get;
        org.koin.core.qualifier.Qualifier qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        // Koin keys definitions by KClass, so the Java class is converted before the lookup.
        return (MessageSender) scope.get(Reflection.getOrCreateKotlinClass(MessageSender.class), qualifier, parameters);
    }
}
