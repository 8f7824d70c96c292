/*
 * One-argument callback that takes a Boolean and passes it, unboxed, to
 * ChatActivity.Companion.toggleComposerExpanded with the stored activity, then returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChatBooleanHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    final ChatActivity activity;

    @Override
    public Unit invoke(Boolean obj) {
        // Unboxing with booleanValue throws NullPointerException if invoke receives null.
        ChatActivity.Companion.toggleComposerExpanded(this.activity, obj.booleanValue());
        return Unit.INSTANCE;
    }

    ChatBooleanHandler(ChatActivity chatActivity) {
        super(1);
        this.activity = chatActivity;
    }
}
