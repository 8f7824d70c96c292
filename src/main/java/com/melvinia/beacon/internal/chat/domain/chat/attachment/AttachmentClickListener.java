/*
 * Click listener for an attachment row. Each tap goes through the holder's throttler, which is
 * handed an AttachmentOpenLambda that keeps this listener's holder and media.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;

final class AttachmentClickListener implements View.OnClickListener {

  AttachmentClickListener(ChatMediaViewHolder holder, ChatMediaUi media) {
    this.holder = holder;
    this.media = media;
  }

  @Override
  public final void onClick(View view) {
    ChatMediaViewHolder.getThrottler(this.holder).runThrottled(new AttachmentOpenLambda(this));
  }
  final ChatMediaViewHolder holder;
  final ChatMediaUi media;
}
