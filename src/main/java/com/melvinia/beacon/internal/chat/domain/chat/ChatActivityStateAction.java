/*
 * Zero-argument callback holding one ChatActivity, fixed at construction; each invoke calls
 * ChatActivity.Companion.handleUpNavigation on it and returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatActivityStateAction extends Lambda<Unit> implements Function0<Unit> {
    final ChatActivity activity;

    @Override
    public final Unit invoke() {
        ChatActivity.Companion.handleUpNavigation(this.activity);
        return Unit.INSTANCE;
    }

    ChatActivityStateAction(ChatActivity chatActivity) {
        super(0);
        this.activity = chatActivity;
    }
}
