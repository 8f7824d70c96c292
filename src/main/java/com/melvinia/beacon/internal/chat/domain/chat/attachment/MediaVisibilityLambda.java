package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;

/**
 * Unboxes the single argument before passing it to finishLoading. A null argument throws
 * NullPointerException.
 */
final class MediaVisibilityLambda extends kotlin.d.b.l_2 implements kotlin.d.a.l_2 {

    MediaVisibilityLambda(ChatMediaViewHolder2 holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public Object invoke(Object value) {
        boolean booleanValue = (Boolean) value;
        ChatMediaViewHolder2.finishLoading(this.holder, booleanValue);
        return Unit.INSTANCE;
    }

    final ChatMediaViewHolder2 holder;
}
