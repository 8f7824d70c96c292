/*
 * Click listener tied to one attachment row. A tap passes the stored media item to the
 * open-attachment callback that ChatCustomerAttachmentViewHolder.getOnOpenAttachment returns for
 * the owning holder.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;

final class AttachmentClickListener2 implements View.OnClickListener {
    final ChatCustomerAttachmentViewHolder owner;
    final ChatMediaUi it;

    AttachmentClickListener2(ChatCustomerAttachmentViewHolder chatCustomerAttachmentViewHolder, ChatMediaUi chatMediaUi) {
        owner = chatCustomerAttachmentViewHolder;
        it = chatMediaUi;
    }

    @Override
    public final void onClick(View view) {
        // The callback is looked up on the owner at each click rather than captured once.
        ChatCustomerAttachmentViewHolder.getOnOpenAttachment(owner).invoke(it);
    }
}
