/*
 * Click handler that retries an image load by reading the holder's current attachment URL and
 * asking ChatMediaViewHolder2 to load it again.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
   final ChatMediaViewHolder2 holder;

   RetryClickListener(ChatMediaViewHolder2 holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      ChatMediaViewHolder2 holder = this.holder;
      // The URL is looked up at click time, so the load uses whatever getAttachmentUiFor returns
      // then.
      ChatMediaViewHolder2.loadImageFor(holder, ChatMediaViewHolder2.getAttachmentUiFor(holder).getUrl());
   }
}
