/*
 * Click listener that calls onHideChat on its EndChatBottomDialogFragment's end-chat listener, the
 * counterpart of the primary listener's onEndChat.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.view.View;

final class ChatSecondaryClickListener implements View.OnClickListener {
    final EndChatBottomDialogFragment owner;

    ChatSecondaryClickListener(EndChatBottomDialogFragment endChatBottomDialogFragment) {
        this.owner = endChatBottomDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getEndChatDialogListener().onHideChat();
    }
}
