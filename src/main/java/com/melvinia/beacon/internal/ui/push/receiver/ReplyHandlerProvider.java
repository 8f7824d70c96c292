/*
 * Singleton zero-argument function that builds a new ConversationReplyReceiver on every invoke.
 */
package com.melvinia.beacon.internal.ui.push.receiver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReplyHandlerProvider extends Lambda<ConversationReplyReceiver> implements Function0<ConversationReplyReceiver> {
    public static final ReplyHandlerProvider INSTANCE = new ReplyHandlerProvider();

    @Override
    public ConversationReplyReceiver invoke() {
        // Mask 3 sets both bits, so the nulls become Dispatchers.Main and Dispatchers.IO.
        return new ConversationReplyReceiver(null, null, 3);
    }

    ReplyHandlerProvider() {
        super(0);
    }
}
