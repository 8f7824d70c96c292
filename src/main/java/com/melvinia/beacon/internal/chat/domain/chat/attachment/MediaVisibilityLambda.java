/*
 * A one-argument callback that unboxes its argument to a boolean and passes it, with the stored
 * holder, to ChatMediaViewHolder2.finishLoadingFor.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;

final class MediaVisibilityLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    MediaVisibilityLambda(ChatMediaViewHolder2 holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public Object invoke(Object value) {
        // A null argument throws on unboxing.
        boolean booleanValue = (Boolean) value;
        ChatMediaViewHolder2.finishLoadingFor(this.holder, booleanValue);
        return Unit.INSTANCE;
    }

    final ChatMediaViewHolder2 holder;
}
