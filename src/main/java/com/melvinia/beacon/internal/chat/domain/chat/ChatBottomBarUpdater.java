package com.melvinia.beacon.internal.chat.domain.chat;

import com.melvinia.beacon.internal.chat.common.widget.ChatComposerBottomBar;
import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sends the text the bottom bar holds at invoke time, while flag is fixed when the callback is
 * built.
 */
final class ChatBottomBarUpdater extends Lambda implements Function0 {
    final ChatActivity activity;
    final boolean flag;

    @Override
    public final Object invoke() {
        ChatActivity chatActivity = this.activity;
        ChatActivity.access$sendTextMessage(chatActivity, ((ChatComposerBottomBar) chatActivity.findCachedView(R.id.chatBottomBar)).getText(), this.flag);
        return Unit.INSTANCE;
    }

    ChatBottomBarUpdater(ChatActivity chatActivity, boolean flag) {
        super(0);
        this.activity = chatActivity;
        this.flag = flag;
    }
}
