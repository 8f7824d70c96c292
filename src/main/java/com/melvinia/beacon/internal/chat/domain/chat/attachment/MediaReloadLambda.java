/*
 * A no-argument callback that, when invoked, passes the stored holder to
 * ChatMediaViewHolder2.showDownloadingFor and returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;

final class MediaReloadLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    MediaReloadLambda(ChatMediaViewHolder2 holder) {
        super(0);
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        ChatMediaViewHolder2.showDownloadingFor(this.holder);
        return Unit.INSTANCE;
    }

    final ChatMediaViewHolder2 holder;
}
