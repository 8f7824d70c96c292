/*
 * Click listener for a ChatHeaderRenderer: on each click it fetches the renderer's close-chat
 * handler through ChatHeaderRenderer.getCloseChatScreenHandler and runs it.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ChatDismissClickListener implements View.OnClickListener {
    final ChatHeaderRenderer owner;

    ChatDismissClickListener(ChatHeaderRenderer chatHeaderRenderer) {
        this.owner = chatHeaderRenderer;
    }

    @Override
    public final void onClick(View view) {
        Function0 closeChatScreenHandler = ChatHeaderRenderer.getCloseChatScreenHandler(this.owner);
        // The handler may be unset; a null handler makes the click do nothing.
        if (closeChatScreenHandler != null) {
            Unit unit = (Unit) closeChatScreenHandler.invoke();
        }
    }
}
