/*
 * Listener on a failed image row's root container. A tap passes the bound media straight to the
 * holder's upload-fails callback, with no throttling.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;

final class FailsClickListener implements View.OnClickListener {
    final ChatMediaUi media;
    final ChatImageViewHolder owner;

    FailsClickListener(ChatImageViewHolder holder, ChatMediaUi chatMediaUi) {
        this.owner = holder;
        this.media = chatMediaUi;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getAttachmentUploadFailsListener().invoke(this.media);
    }
}
