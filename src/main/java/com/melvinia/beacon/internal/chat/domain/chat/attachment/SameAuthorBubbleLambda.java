/*
 * A no-argument callback that, when invoked, updates the holder's bubble background from the media
 * model's flag saying whether the next message comes from the same author.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;

import kotlin.Unit;

final class SameAuthorBubbleLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

  SameAuthorBubbleLambda(ChatMediaViewHolder holder, ChatMediaUi media) {
    super(0);
    this.holder = holder;
    this.media = media;
  }

  @Override
  public Object invoke() {
    ChatMediaViewHolder.updateBubbleBackground(this.holder, this.media.getAttachmentIsNextMessageFromSameAuthor());
    return Unit.INSTANCE;
  }
  final ChatMediaViewHolder holder;
  final ChatMediaUi media;
}
