/*
 * Shows a link preview in a chat row. The constructor finds the title, description and root
 * container views once. bind then writes the preview's title and description and sets spacing by
 * whether the previous message came from the same author. Unlike the cache-based holders, views
 * are held in final fields, so a missing view fails at construction instead of at bind.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinia.beacon.internal.chat.model.ChatUnfurledMediaUi;
import com.melvinia.beacon.ui.R;

public final class ChatUnfurledMediaViewHolder extends BaseChatViewHolder<ChatUnfurledMediaUi> {

  private final TextView titleView;
  private final TextView descriptionView;
  private final ViewGroup containerView;

  public ChatUnfurledMediaViewHolder(View view) {
    super(view);
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
    View found = view.findViewById(R.id.chatItemUnfurledTitle);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.chatItemUnfurledTitle)");
    this.titleView = (TextView)found;
    found = view.findViewById(R.id.chatItemUnfurledDescription);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.c\u2026tItemUnfurledDescription)");
    this.descriptionView = (TextView)found;
    found = view.findViewById(R.id.chatItemRootContainer);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.chatItemRootContainer)");
    this.containerView = (ViewGroup)found;
  }

  public void bind(ChatUnfurledMediaUi event) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(event, "event");
    this.titleView.setText((CharSequence)event.getTitle());
    this.descriptionView.setText((CharSequence)event.getDescription());
    // Mask 12 leaves the last two parameters at their defaults, matching the call in
    // ChatEventViewHolder.
    BaseChatViewHolder.setupViewDependingOnPreviousMessage$default(this, this.containerView, event.isPreviousMessageFromSameAuthor(), null, null, 12, null);
  }
}
