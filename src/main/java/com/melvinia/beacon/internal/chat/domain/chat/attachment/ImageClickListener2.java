package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;
import android.widget.ImageView;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;
import com.melvinia.beacon.ui.R;

import kotlin.Unit;

/**
 * On tap, passes the media URL and the agent image view to the holder's onImageTap.
 */
final class ImageClickListener2 implements View.OnClickListener {

    ImageClickListener2(ChatMediaViewHolder2 holder, ChatMediaUi media) {
        this.holder = holder;
        this.media = media;
    }

    @Override
    public final void onClick(View view) {
        kotlin.jvm.functions.Function2<String, View, Unit> onImageTap = this.holder.getOnImageTap();
        String url = this.media.getUrl();
        // The image view is looked up at click time, so it is the one the holder shows when
        // tapped.
        ImageView imageView = (ImageView) this.holder._$_findCachedViewById(R.id.chatItemImageAgent);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(imageView, "chatItemImageAgent");
        onImageTap.invoke(url, imageView);
    }

    final ChatMediaViewHolder2 holder;
    final ChatMediaUi media;
}
