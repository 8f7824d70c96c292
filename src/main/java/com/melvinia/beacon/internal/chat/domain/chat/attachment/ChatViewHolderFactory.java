/*
 * Turns chat items into RecyclerView rows in two steps. getViewType picks a layout resource from
 * the item's type, its author and, for attachments, whether it is an image. That layout id then
 * serves as the view type passed to createViewHolder, which inflates the same layout and builds
 * the holder class matched to it with the callbacks that holder needs. Both methods key on the
 * same nine layouts, so adding a layout to getViewType without adding it to createViewHolder makes
 * createViewHolder throw.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.internal.chat.model.ChatItemUi;
import com.melvinia.beacon.internal.chat.model.ChatMediaUi;
import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ChatViewHolderFactory {
    /**
     * Only the message, isTypingMessage, lineItem, attachment and unfurledMedia types are handled;
     * any other type reaches default and throws. For example, a customer-authored attachment whose
     * isImage() is false returns hs_beacon_chat_item_customer_attachment_generic.
     */
    public final int getViewType(ChatItemUi chatItemUi) {
        Intrinsics.checkParameterIsNotNull(chatItemUi, "event");
        switch (chatItemUi.getType()) {
            case message:

                // This if has no return or break after it, so a message whose author is not the
                // customer falls through into the next case.
                if (chatItemUi.getAuthor().isCustomer()) {
                    return R.layout.hs_beacon_chat_item_customer_message;
                }
                // agent messages use the same layout as the typing indicator
            case isTypingMessage:
                return R.layout.hs_beacon_chat_item_agent_message;
            case lineItem:
                return R.layout.hs_beacon_chat_item_line;
            case attachment:
                // The cast requires every attachment-type item to be a ChatMediaUi; any other
                // class fails here with ClassCastException before the author check.
                ChatMediaUi attachment = (ChatMediaUi) chatItemUi;
                if (attachment.getAuthor().isCustomer()) {
                    return attachment.isImage() ?
                            R.layout.hs_beacon_chat_item_customer_attachment_image :
                            R.layout.hs_beacon_chat_item_customer_attachment_generic;
                }

                return attachment.isImage() ?
                        R.layout.hs_beacon_chat_item_agent_attachment_image :
                        R.layout.hs_beacon_chat_item_agent_attachment_generic;
            case unfurledMedia:
                if (chatItemUi.getAuthor().isCustomer()) {
                    return R.layout.hs_beacon_chat_item_customer_unfurled_media;
                }
                return R.layout.hs_beacon_chat_item_agent_unfurled_media;

            default:
                throw new IllegalArgumentException("Cannot find a view type of this event: " + chatItemUi.getType());
        }
    }

    /**
     * Passing the parent with attachToRoot false gives the view the parent's layout params without
     * adding it, because RecyclerView attaches item views itself.
     */
    private View inflateItemView(final int layoutRes, ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
    }

    /**
     * Every parameter is null-checked up front, even callbacks the chosen holder never receives.
     * The branches hand out callbacks selectively. messageFailToDeliverCallback goes only to the
     * holder for customer messages, and attachmentFinishedLoading only to the agent image holder.
     * onOpenAttachment goes to both generic attachment holders, onTap to both image holders, and
     * the upload-failure listener to both customer attachment holders. Line and unfurled-media
     * holders get none.
     */
    public final RecyclerView.ViewHolder createViewHolder(
            final ViewGroup parent,
            final int viewType,
            final Function1<? super ChatItemUi, Unit> messageFailToDeliverCallback,
            final Function1<? super Integer, Unit> attachmentFinishedLoading,
            final Function1<? super ChatMediaUi, Unit> onOpenAttachment,
            final Function1<? super ChatMediaUi, Unit> attachmentUploadFailsListener,
            final Function2<? super String, ? super View, Unit> onTap) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(messageFailToDeliverCallback, "messageFailToDeliverCallback");
        Intrinsics.checkParameterIsNotNull(attachmentFinishedLoading, "attachmentFinishedLoading");
        Intrinsics.checkParameterIsNotNull(onOpenAttachment, "onOpenAttachment");
        Intrinsics.checkParameterIsNotNull(attachmentUploadFailsListener, "attachmentUploadFailsListener");
        Intrinsics.checkParameterIsNotNull(onTap, "onTap");

        if (viewType == R.layout.hs_beacon_chat_item_agent_message) {
            return new ChatEventViewHolder2(inflateItemView(viewType, parent));
        } else if (viewType == R.layout.hs_beacon_chat_item_customer_message) {
            return new ChatEventViewHolder(inflateItemView(viewType, parent), messageFailToDeliverCallback);
        } else if (viewType == R.layout.hs_beacon_chat_item_line) {
            return new ChatLineItemViewHolder(inflateItemView(viewType, parent));
        } else if (viewType == R.layout.hs_beacon_chat_item_agent_attachment_image) {
            return new ChatMediaViewHolder2(inflateItemView(viewType, parent), attachmentFinishedLoading, onTap);
        } else if (viewType == R.layout.hs_beacon_chat_item_agent_attachment_generic) {
            return new ChatMediaViewHolder(inflateItemView(viewType, parent), onOpenAttachment, null, 4);
        } else if (viewType == R.layout.hs_beacon_chat_item_agent_unfurled_media) {
            return new ChatUnfurledMediaViewHolder2(inflateItemView(viewType, parent));
        } else if (viewType == R.layout.hs_beacon_chat_item_customer_attachment_image) {
            return new ChatImageViewHolder(inflateItemView(viewType, parent), attachmentUploadFailsListener, onTap);
        } else if (viewType == R.layout.hs_beacon_chat_item_customer_attachment_generic) {
            return new ChatCustomerAttachmentViewHolder(inflateItemView(viewType, parent), onOpenAttachment, attachmentUploadFailsListener, null, 8);
        } else if (viewType == R.layout.hs_beacon_chat_item_customer_unfurled_media) {
            return new ChatUnfurledMediaViewHolder(inflateItemView(viewType, parent));
        } else {
            throw new IllegalArgumentException("Unsupported View type");
        }
    }
}
