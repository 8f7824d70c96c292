/*
 * A no-argument callback that, when invoked, passes the stored holder to
 * ChatMediaViewHolder2.showImageErrorFor and returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;

final class MediaCancelLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    MediaCancelLambda(ChatMediaViewHolder2 holder) {
        super(0);
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        ChatMediaViewHolder2.showImageErrorFor(this.holder);
        return Unit.INSTANCE;
    }

    final ChatMediaViewHolder2 holder;
}
