/*
 * On each click, fetches the ChatHeaderRenderer's close-chat handler and runs it; its behaviour is
 * the same as ChatDismissClickListener's.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ChatRetryClickListener implements View.OnClickListener {
    final ChatHeaderRenderer owner;

    ChatRetryClickListener(ChatHeaderRenderer chatHeaderRenderer) {
        this.owner = chatHeaderRenderer;
    }

    @Override
    public final void onClick(View view) {
        Function0 closeChatScreenHandler = ChatHeaderRenderer.getCloseChatScreenHandler(this.owner);
        // With no handler set the click is ignored.
        if (closeChatScreenHandler != null) {
            Unit unit = (Unit) closeChatScreenHandler.invoke();
        }
    }
}
