package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;

/**
 * Tap handler for a non-failed attachment name; ChatCustomerAttachmentViewHolder.bind registers it on the name
 * view.
 */
final class UploadFailedClickListener implements View.OnClickListener {
    final ChatMediaUi media;
    final ChatCustomerAttachmentViewHolder owner;

    UploadFailedClickListener(ChatCustomerAttachmentViewHolder holder, ChatMediaUi chatMediaUi) {
        this.owner = holder;
        this.media = chatMediaUi;
    }

    /**
     * The action runs through the holder's throttler, so it shares the runner chosen in the
     * constructor.
     */
    @Override
    public final void onClick(View view) {
        ChatCustomerAttachmentViewHolder.getThrottler(this.owner).runThrottled(new AttachmentRetryLambda(this));
    }
}
