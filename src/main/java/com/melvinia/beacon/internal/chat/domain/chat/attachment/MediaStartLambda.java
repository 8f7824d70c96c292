package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;

/**
 * When invoked, switches the holder to its image error state through showImageError.
 */
final class MediaStartLambda extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {

    MediaStartLambda(ChatMediaViewHolder2 holder) {
        super(0);
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        ChatMediaViewHolder2.showImageError(this.holder);
        return Unit.INSTANCE;
    }

    final ChatMediaViewHolder2 holder;
}
