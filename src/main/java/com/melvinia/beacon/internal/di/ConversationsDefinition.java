/*
 * Koin definition building a ConversationPushHandler around a ReplyNotificationDisplayer taken
 * from the scope; parameters go unused.
 */
package com.melvinia.beacon.internal.di;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.push.notifications.ConversationPushHandler;
import app.notification.reply.ReplyNotificationDisplayer;

final class ConversationsDefinition extends Lambda<ConversationPushHandler> implements Function2<Scope, DefinitionParameters, ConversationPushHandler> {
    public static final ConversationsDefinition INSTANCE = new ConversationsDefinition();

    ConversationsDefinition() {
        super(2);
    }

    @Override
    public final ConversationPushHandler invoke(Scope scope, DefinitionParameters parameters) {
        // Resolved by type with no qualifier; ServiceModule declares the displayer with
        // Kind.Factory, while this handler is declared with Kind.Single there.
        ReplyNotificationDisplayer displayer = (ReplyNotificationDisplayer) scope.get(Reflection.getOrCreateKotlinClass(ReplyNotificationDisplayer.class), null, null);
        return new ConversationPushHandler(displayer);
    }
}
