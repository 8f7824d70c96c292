/*
 * Zero-argument callback that, when invoked, hands its stored ChatActivity to
 * ChatActivity.Companion.openConversationsFromSecondary and returns Unit; building it has no
 * effect until invoke runs.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatActivityResetAction extends Lambda<Unit> implements Function0<Unit> {
    final ChatActivity activity;

    @Override
    public final Unit invoke() {
        ChatActivity.Companion.openConversationsFromSecondary(this.activity);
        return Unit.INSTANCE;
    }

    ChatActivityResetAction(ChatActivity chatActivity) {
        super(0);
        this.activity = chatActivity;
    }
}
