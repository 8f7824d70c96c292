package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;

/**
 * Tap handler for a non-failed attachment name; ChatMediaViewHolder.bind registers it on the name
 * view.
 */
final class AttachmentClickListener implements View.OnClickListener {
    final ChatMediaUi media;
    final ChatMediaViewHolder owner;

    AttachmentClickListener(ChatMediaViewHolder holder, ChatMediaUi chatMediaUi) {
        this.owner = holder;
        this.media = chatMediaUi;
    }

    /**
     * The action runs through the holder's throttler, so it shares the runner chosen in the
     * constructor.
     */
    @Override
    public final void onClick(View view) {
        ChatMediaViewHolder.getThrottler(this.owner).runThrottled(new AttachmentRetryLambda(this));
    }
}
