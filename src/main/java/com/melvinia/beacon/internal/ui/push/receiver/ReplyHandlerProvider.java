package com.melvinia.beacon.internal.ui.push.receiver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReplyHandlerProvider extends Lambda implements Function0 {
    public static final ReplyHandlerProvider INSTANCE = new ReplyHandlerProvider();

    @Override
    public Object invoke() {
        // Mask 3 sets both default bits, so the Main and IO dispatchers are used.
        return new ConversationReplyReceiver(null, null, 3);
    }

    ReplyHandlerProvider() {
        super(0);
    }
}
