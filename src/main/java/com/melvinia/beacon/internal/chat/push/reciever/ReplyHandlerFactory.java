/*
 * A stateless function object, shared through INSTANCE, that builds a new ChatReplyReceiver on
 * each invoke, with mask 3 for the main and IO dispatchers.
 */
package com.melvinia.beacon.internal.chat.push.reciever;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReplyHandlerFactory extends Lambda<ChatReplyReceiver> implements Function0<ChatReplyReceiver> {
    public static final ReplyHandlerFactory INSTANCE = new ReplyHandlerFactory();

    ReplyHandlerFactory() {
        super(0);
    }

    @Override
    public ChatReplyReceiver invoke() {
        return new ChatReplyReceiver(null, null, 3);
    }
}
