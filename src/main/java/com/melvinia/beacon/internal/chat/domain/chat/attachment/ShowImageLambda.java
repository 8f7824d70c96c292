/*
 * Callback passed to ImageLoader.loadDrawable for still images. Invoking it sets the holder's item
 * view to VISIBLE and returns Unit, the same as ShowGifLambda.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowImageLambda extends Lambda<Unit> implements Function0<Unit> {
    final ChatImageViewHolder owner;

    ShowImageLambda(ChatImageViewHolder holder) {
        super(0);
        this.owner = holder;
    }

    @Override
    public final Unit invoke() {
        View view = this.owner.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        view.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
