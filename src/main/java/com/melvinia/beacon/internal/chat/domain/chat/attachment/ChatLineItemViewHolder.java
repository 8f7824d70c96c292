/*
 * Shows a line-item chat event as plain text: bind writes the event body into the row's
 * chatItemLineItemText view and changes nothing else about the row.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvinia.beacon.internal.chat.model.ChatEventUi;
import com.melvinia.beacon.ui.R;

import java.util.HashMap;

import kotlinx.android.extensions.LayoutContainer;

public final class ChatLineItemViewHolder extends BaseChatViewHolder<ChatEventUi>
    implements LayoutContainer {
  private HashMap _$_findViewCache;
  private final View containerView;

  public void bind(ChatEventUi event) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(event, "event");
    int lineItemTextId = R.id.chatItemLineItemText;
    // This is the same lazy id-to-view cache used by the other holders, written inline for the one
    // view this holder needs; the map is created on first bind.
    if(this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View cached = (View)this._$_findViewCache.get(Integer.valueOf(lineItemTextId));
    if(cached == null) {
      View containerView = this.getContainerView();
      // With no container the view stays null, and the check below then throws before setText is
      // reached.
      if(containerView == null) {
        cached = null;
      } else {
        cached = containerView.findViewById(lineItemTextId);
        this._$_findViewCache.put(Integer.valueOf(lineItemTextId), cached);
      }
    }

    AppCompatTextView lineItemText = (AppCompatTextView) cached;
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lineItemText, "chatItemLineItemText");
    // The body is set as given, with no linkifying and no movement method, unlike event rows.
    lineItemText.setText((CharSequence)event.getBody());
  }

  public ChatLineItemViewHolder(View containerView) {
    super(containerView);
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(containerView, "containerView");
    this.containerView = containerView;
  }

  public View getContainerView() {
    return this.containerView;
  }
}
