/*
 * Click listener that reports an end-chat choice by calling onEndChat on the listener held by its
 * EndChatBottomDialogFragment, fetched anew on each click.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.view.View;

final class ChatPrimaryClickListener implements View.OnClickListener {
    final EndChatBottomDialogFragment owner;

    ChatPrimaryClickListener(EndChatBottomDialogFragment endChatBottomDialogFragment) {
        this.owner = endChatBottomDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getEndChatDialogListener().onEndChat();
    }
}
