/*
 * Forwards a tap on one attachment in a conversation thread to a two-argument callback. Each
 * listener holds the attachment, the callback and the conversation id it was built with, and
 * passes the first and last to the callback on every click.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import android.view.View;

import com.melvinia.beacon.internal.ui.model.BeaconAttachment;

import java.util.List;

import kotlin.jvm.functions.Function2;

final class AttachmentClickListener implements View.OnClickListener {
   final BeaconAttachment attachment;
   final Function2 callback;
   final String conversationId;

   AttachmentClickListener(BeaconAttachment attachment, ConversationThreadAdapter.ThreadViewHolder holder, List attachments, Function2 callback, String conversationId) {
      this.attachment = attachment;
      this.callback = callback;
      this.conversationId = conversationId;
   }

   @Override
   public final void onClick(View view) {
      // The view argument is not used, so any view this listener is set on triggers the same
      // attachment callback.
      this.callback.invoke(this.attachment, this.conversationId);
   }
}
