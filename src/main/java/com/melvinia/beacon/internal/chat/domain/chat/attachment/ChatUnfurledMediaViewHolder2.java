package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melvinia.beacon.internal.chat.model.ChatUnfurledMediaUi;
import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

import java.util.HashMap;

import kotlinx.android.extensions.LayoutContainer;

/**
 * Shows the title and description of an unfurled media item, grouped into bubbles the same way as
 * text messages.
 */
public final class ChatUnfurledMediaViewHolder2 extends BaseChatViewHolder<ChatUnfurledMediaUi> implements LayoutContainer {
   private HashMap _$_findViewCache;
   private final View containerView;

   public void bind(ChatUnfurledMediaUi event) {
      TextView title = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemUnfurledTitle);
      title.setText(event.getTitle());
      TextView description = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemUnfurledDescription);
      description.setText(event.getDescription());
      // There are three shapes: initial for the first message of a run, middle while the same
      // author continues, and normal for the last.
      boolean previousMessageFromSameAuthor = event.isPreviousMessageFromSameAuthor();
      boolean nextMessageFromSameAuthor = event.isNextMessageFromSameAuthor();
      RelativeLayout rootContainer = (RelativeLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
      // The top margin is 6 inside a run and 16 when the author changes.
      if (previousMessageFromSameAuthor) {
         ViewExtensionsKt.changeMarginTop(rootContainer, 6.0F);
         applyBubbleStyleFor(this, nextMessageFromSameAuthor);
      } else {
         ViewExtensionsKt.changeMarginTop(rootContainer, 16.0F);
         // This holder never touches an avatar; only the margin and the bubble change.
         FrameLayout bubble = (FrameLayout) _$_findCachedViewById(R.id.chatItemBubble);
         RelativeLayout bubbleRoot = (RelativeLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
         bubble.setBackground(ContextCompat.getDrawable(bubbleRoot.getContext(),
                 R.drawable.hs_beacon_agent_chat_initial_bubble_bg));
      }
   }

   public ChatUnfurledMediaViewHolder2(View containerView) {
      super(containerView);
      this.containerView = containerView;
   }

   public static final void applyBubbleStyleFor(ChatUnfurledMediaViewHolder2 holder, boolean nextMessageFromSameAuthor) {
      holder.applyBubbleStyle(nextMessageFromSameAuthor);
   }

   // The bubble shape depends on whether more messages from the same author follow
   private final void applyBubbleStyle(boolean nextMessageFromSameAuthor) {
      FrameLayout bubble;
      Context context;
      int backgroundRes;
      if (nextMessageFromSameAuthor) {
         bubble = (FrameLayout) _$_findCachedViewById(R.id.chatItemBubble);
         RelativeLayout rootContainer = (RelativeLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
         context = rootContainer.getContext();
         backgroundRes = R.drawable.hs_beacon_agent_chat_middle_bubble_bg;
      } else {
         bubble = (FrameLayout) _$_findCachedViewById(R.id.chatItemBubble);
         RelativeLayout rootContainer = (RelativeLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
         context = rootContainer.getContext();
         backgroundRes = R.drawable.hs_beacon_agent_chat_normal_bubble_bg;
      }
      // The drawable is fetched on every call from the root container's context.
      bubble.setBackground(ContextCompat.getDrawable(context, backgroundRes));
   }

   public View getContainerView() {
      return containerView;
   }

   // Caches view lookups by id inside the container view
   public View _$_findCachedViewById(int id) {
      if (_$_findViewCache == null) {
         _$_findViewCache = new HashMap<>();
      }
      View view = (View) _$_findViewCache.get(id);
      // A missing view stores null, so that id is searched again next time.
      if (view == null) {
         View container = getContainerView();
         if (container == null) {
            return null;
         }
         view = container.findViewById(id);
         _$_findViewCache.put(id, view);
      }
      return view;
   }
}
