/*
 * Wraps a click on a media attachment as a no-argument function: invoking it fetches the holder's
 * open-attachment callback and passes it the listener's media.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import kotlin.Unit;

final class AttachmentOpenLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

  final AttachmentClickListener listener;

  AttachmentOpenLambda(AttachmentClickListener listener) {
    super(0);
    this.listener = listener;
  }

  @Override
  public Object invoke() {
    ChatMediaViewHolder.getOpenAttachmentListener(this.listener.holder).invoke(this.listener.media);
    return Unit.INSTANCE;
  }
}
