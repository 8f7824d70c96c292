/*
 * No-argument function that hands the failed upload's media, held by the wrapped
 * UploadFailedClickListener, to its owner holder's upload-failure listener, then returns Unit.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AttachmentRetryLambda extends Lambda implements Function0 {
    final UploadFailedClickListener $this_run;

    AttachmentRetryLambda(final UploadFailedClickListener attachmentRetryParams) {
        // super(0) declares zero parameters, matching Function0.
        super(0);
        $this_run = attachmentRetryParams;
    }

    @Override
    public Object invoke() {
        ChatCustomerAttachmentViewHolder.getFailsListener($this_run.owner).invoke($this_run.media);
        return Unit.INSTANCE;
    }

}
