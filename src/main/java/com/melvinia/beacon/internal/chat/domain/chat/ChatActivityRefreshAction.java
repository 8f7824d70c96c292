package com.melvinia.beacon.internal.chat.domain.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatActivityRefreshAction extends Lambda implements Function0 {
    final ChatActivity activity;

    @Override
    public final Object invoke() {
        // Opens the end-chat dialog flow through the activity's access$ bridge to a private
        // member.
        ChatActivity.access$onEndChatDialogRequested(activity);
        return Unit.INSTANCE;
    }

    ChatActivityRefreshAction(ChatActivity chatActivity) {
        super(0);
        this.activity = chatActivity;
    }
}
