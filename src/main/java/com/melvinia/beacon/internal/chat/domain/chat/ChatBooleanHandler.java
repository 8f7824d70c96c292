package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChatBooleanHandler extends Lambda implements Function1 {
    final ChatActivity activity;

    @Override
    public Object invoke(Object obj) {
        // Unboxing throws on null; the flag goes to toggleComposerExpanded unchanged.
        ChatActivity.access$toggleComposerExpanded(this.activity, ((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    ChatBooleanHandler(ChatActivity chatActivity) {
        super(1);
        this.activity = chatActivity;
    }
}
