/*
 * Zero-argument callback that, when invoked, reads the current text from the activity's
 * chatBottomBar composer and sends it through ChatActivity.Companion.sendTextMessage together with
 * the flag captured at construction.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import com.melvinia.beacon.internal.chat.common.widget.ChatComposerBottomBar;
import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatBottomBarUpdater extends Lambda<Unit> implements Function0<Unit> {
    final ChatActivity activity;
    final boolean flag;

    @Override
    public final Unit invoke() {
        ChatActivity chatActivity = this.activity;
        // Reading the text inside invoke means it is taken when the callback runs, not when it is
        // built.
        ChatActivity.Companion.sendTextMessage(chatActivity, ((ChatComposerBottomBar) chatActivity.findViewById(R.id.chatBottomBar)).getText(), this.flag);
        return Unit.INSTANCE;
    }

    ChatBottomBarUpdater(ChatActivity chatActivity, boolean flag) {
        super(0);
        this.activity = chatActivity;
        this.flag = flag;
    }
}
