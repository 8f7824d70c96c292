/*
 * Koin definition that assembles a PushMessageRouter from two handlers looked up by type in the
 * calling scope; the definition parameters are ignored.
 */
package com.melvinia.beacon.internal.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import app.chat.push.ChatPushHandler;
import app.push.notifications.ConversationPushHandler;
import push.notification.PushMessageRouter;

final class ConversationReplyDefinition extends Lambda<PushMessageRouter> implements Function2<Scope, DefinitionParameters, PushMessageRouter> {
    public static final ConversationReplyDefinition INSTANCE = new ConversationReplyDefinition();

    ConversationReplyDefinition() {
        super(2);
    }

    @Override
    public final PushMessageRouter invoke(Scope scope, DefinitionParameters parameters) {
        // Each lookup passes no qualifier and no parameters, so the default binding for the type
        // is used; an unbound type fails resolution before the router is created.
        ConversationPushHandler conversationPushHandler = (ConversationPushHandler) scope.get(Reflection.getOrCreateKotlinClass(ConversationPushHandler.class), null, null);
        ChatPushHandler chatPushHandler = (ChatPushHandler) scope.get(Reflection.getOrCreateKotlinClass(ChatPushHandler.class), null, null);
        // The conversation handler is the first constructor argument and the chat handler the
        // second.
        return new PushMessageRouter(conversationPushHandler, chatPushHandler);
    }
}
