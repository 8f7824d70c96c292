/*
 * Tap listener on an image item. When tapped, it reads the holder's onImageTap callback and calls
 * it with the media URL and the holder's cached image view. It uses the cached view rather than
 * the clicked view argument.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;
import android.widget.ImageView;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;
import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

final class ImageClickListener implements View.OnClickListener {
    final ChatMediaUi media;
    final ChatImageViewHolder owner;

    ImageClickListener(ChatImageViewHolder holder, ChatMediaUi chatMediaUi) {
        this.owner = holder;
        this.media = chatMediaUi;
    }

    @Override
    public final void onClick(View view) {
        Function2<String, View, Unit> onImageTap = this.owner.getOnImageTap();
        String url = this.media.getUrl();
        ImageView imageView = (ImageView) this.owner.findCachedView(R.id.chatItemImageCustomer);
        // If the holder no longer yields the image view, this check throws instead of passing null
        // to the callback.
        Intrinsics.checkExpressionValueIsNotNull(imageView, "chatItemImageCustomer");
        onImageTap.invoke(url, imageView);
    }
}
