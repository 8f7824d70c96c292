/*
 * Zero-argument callback bound to a ChatActivity; invoke forwards that activity to
 * ChatActivity.Companion.onEndChatDialogRequested and returns Unit, so nothing happens until the
 * callback is called.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatActivityRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    final ChatActivity activity;

    @Override
    public final Unit invoke() {
        ChatActivity.Companion.onEndChatDialogRequested(activity);
        return Unit.INSTANCE;
    }

    ChatActivityRefreshAction(ChatActivity chatActivity) {
        super(0);
        this.activity = chatActivity;
    }
}
