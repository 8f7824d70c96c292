/*
 * Styles a media item as the first in a run from its author. It gives the bubble the
 * initial-bubble background, renders the author's photo or initials in the avatar view, and then
 * makes the avatar visible. Views are read through the holder's view cache, and each Intrinsics
 * check throws if a view is missing from the layout.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melvinia.beacon.internal.chat.model.ChatMediaUi;
import com.melvinia.beacon.internal.ui.common.widget.ParticipantAvatarView;
import com.melvinia.beacon.ui.R;

import kotlin.Unit;

final class AuthorAvatarLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

  AuthorAvatarLambda(ChatMediaViewHolder holder, ChatMediaUi media) {
    super(0);
    this.holder = holder;
    this.media = media;
  }

  @Override
  public Object invoke() {
    FrameLayout bubble = (FrameLayout) this.holder._$_findCachedViewById(R.id.chatItemBubble);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bubble, "chatItemBubble");
    RelativeLayout rootContainer = (RelativeLayout) this.holder._$_findCachedViewById(R.id.chatItemRootContainer);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rootContainer, "chatItemRootContainer");
    Drawable background = androidx.core.content.ContextCompat.getDrawable(rootContainer.getContext(), R.drawable.hs_beacon_agent_chat_initial_bubble_bg);
    bubble.setBackground(background);
    ((ParticipantAvatarView) this.holder._$_findCachedViewById(R.id.chatItemAuthorAvatar))
        .renderOrInitials(this.media.getAuthor().initialsForDisplay(), this.media.getAuthor().getPhoto());
    ParticipantAvatarView avatarView = (ParticipantAvatarView) this.holder._$_findCachedViewById(R.id.chatItemAuthorAvatar);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(avatarView, "chatItemAuthorAvatar");
    // 0 is View.VISIBLE, and the avatar is shown only after its photo or initials have been set.
    avatarView.setVisibility(0);
    return Unit.INSTANCE;
  }
  final ChatMediaViewHolder holder;
  final ChatMediaUi media;
}
