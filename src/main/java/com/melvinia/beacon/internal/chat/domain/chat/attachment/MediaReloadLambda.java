package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;

/**
 * When invoked, switches the holder to its downloading state again.
 */
final class MediaReloadLambda extends kotlin.d.b.l_2 implements kotlin.d.a.a_2 {

    MediaReloadLambda(ChatMediaViewHolder2 holder) {
        super(0);
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        ChatMediaViewHolder2.showDownloading(this.holder);
        return Unit.INSTANCE;
    }

    final ChatMediaViewHolder2 holder;
}
