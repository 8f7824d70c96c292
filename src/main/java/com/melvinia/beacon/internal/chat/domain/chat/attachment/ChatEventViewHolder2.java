package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melvinia.beacon.internal.chat.extensions.ChatViewExtensionsKt;
import com.melvinia.beacon.internal.chat.model.AuthorUi;
import com.melvinia.beacon.internal.chat.model.ChatEventType;
import com.melvinia.beacon.internal.chat.model.ChatEventUi;
import com.melvinia.beacon.internal.ui.common.widget.ParticipantAvatarView;
import com.melvinia.beacon.internal.ui.extensions.StringExtensionsKt;
import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.android.extensions.LayoutContainer;

/**
 * Text chat item: a typing indicator or a linkified message, the author name and avatar, and a
 * bubble shape chosen by how messages group.
 */
public final class ChatEventViewHolder2 extends BaseChatViewHolder<ChatEventUi> implements LayoutContainer {
   private HashMap _$_findViewCache;
   private final View containerView;

   /**
    * New-author style: initial bubble background and a visible avatar.
    */
   private final void showAvatar() {
      FrameLayout bubble = (FrameLayout) _$_findCachedViewById(R.id.chatItemBubble);
      RelativeLayout rootContainer = (RelativeLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
      bubble.setBackground(ContextCompat.getDrawable(rootContainer.getContext(),
              R.drawable.hs_beacon_agent_chat_initial_bubble_bg));
      View avatar = (ParticipantAvatarView) _$_findCachedViewById(R.id.chatItemAuthorAvatar);
      avatar.setVisibility(View.VISIBLE);
   }

   public void bind(ChatEventUi event) {
      // Typing state: looping animated dots replace the message text.
      if (event.getType() == ChatEventType.isTypingMessage) {
         AppCompatTextView message = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemMessage);
         message.setVisibility(View.GONE);
         ImageView loadingDots = (ImageView) _$_findCachedViewById(R.id.chatItemLoadingDots);
         loadingDots.setVisibility(View.VISIBLE);
         ImageView animatedDots = (ImageView) _$_findCachedViewById(R.id.chatItemLoadingDots);
         ChatViewExtensionsKt.applyLoopingAnimatedVectorDrawable(animatedDots, R.drawable.hs_beacon_loading_dots);
      } else {
         // Both branches set the visibility of both views, so a reused holder never shows dots and
         // text together.
         String body = event.getBody();
         ImageView loadingDots = (ImageView) _$_findCachedViewById(R.id.chatItemLoadingDots);
         loadingDots.setVisibility(View.GONE);
         AppCompatTextView message = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemMessage);
         message.setVisibility(View.VISIBLE);
         TextView messageText = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemMessage);
         messageText.setText(StringExtensionsKt.linkifyWithoutFromHtml(body));
         TextView linkedMessage = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemMessage);
         // Without this movement method the links in the text cannot be clicked.
         linkedMessage.setMovementMethod(LinkMovementMethod.getInstance());
      }
      AuthorUi author = event.getAuthor();
      // System authors show their name only when it is non-empty and always use initials. Other
      // authors hide the name and use their photo, falling back to initials.
      if (author.isSystem()) {
         CharSequence displayName = author.getDisplayName();
         if (displayName == null || displayName.length() == 0) {
            AppCompatTextView authorName = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemAuthorName);
            authorName.setVisibility(View.GONE);
         } else {
            AppCompatTextView authorName = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemAuthorName);
            authorName.setVisibility(View.VISIBLE);
            TextView authorNameText = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemAuthorName);
            authorNameText.setText(author.getDisplayName());
         }
         ((ParticipantAvatarView) _$_findCachedViewById(R.id.chatItemAuthorAvatar)).renderInitials(author.initialsForDisplay());
      } else {
         AppCompatTextView authorName = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemAuthorName);
         authorName.setVisibility(View.GONE);
         ((ParticipantAvatarView) _$_findCachedViewById(R.id.chatItemAuthorAvatar))
                 .renderOrInitials(author.initialsForDisplay(), author.getPhoto());
      }
      // After a line item the avatar stays visible with a zero top margin, and no grouping style
      // is applied.
      if (event.isPreviousMessageLineItem()) {
         ParticipantAvatarView avatar = (ParticipantAvatarView) _$_findCachedViewById(R.id.chatItemAuthorAvatar);
         avatar.setVisibility(View.VISIBLE);
         RelativeLayout rootContainer = (RelativeLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
         ViewExtensionsKt.changeMarginTop(rootContainer, 0.0F);
      } else {
         RelativeLayout rootContainer = (RelativeLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
         boolean previousMessageFromSameAuthor = event.isPreviousMessageFromSameAuthor();
         // Built on every bind, but invoked only when the author changes.
         Function0<Unit> onDifferentAuthor = new ShowAvatarReference(this);
         // Same author: margin 6 and the grouped bubble style. New author: margin 16 with the
         // initial bubble and the avatar.
         if (previousMessageFromSameAuthor) {
            ViewExtensionsKt.changeMarginTop(rootContainer, 6.0F);
            applyBubbleStyleFor(this, event.getEventIsNextMessageFromSameAuthor());
         } else {
            ViewExtensionsKt.changeMarginTop(rootContainer, 16.0F);
            onDifferentAuthor.invoke();
         }
      }
   }

   // Grouped messages hide the author; the bubble shape depends on whether more follow
   private final void applyBubbleStyle(boolean nextMessageFromSameAuthor) {
      View authorName = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemAuthorName);
      authorName.setVisibility(View.GONE);
      View avatar = (ParticipantAvatarView) _$_findCachedViewById(R.id.chatItemAuthorAvatar);
      // INVISIBLE rather than GONE keeps the avatar's space in the layout.
      avatar.setVisibility(View.INVISIBLE);
      FrameLayout bubble;
      Context context;
      int backgroundRes;
      // The middle bubble is used while the run continues and the normal bubble for its last
      // message.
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
      bubble.setBackground(ContextCompat.getDrawable(context, backgroundRes));
   }

   public ChatEventViewHolder2(View containerView) {
      super(containerView);
      this.containerView = containerView;
   }

   /**
    * These static helpers let ShowAvatarReference and bind reach private methods.
    */
   public static final void showAvatarFor(ChatEventViewHolder2 holder) {
      holder.showAvatar();
   }

   public static final void applyBubbleStyleFor(ChatEventViewHolder2 holder, boolean nextMessageFromSameAuthor) {
      holder.applyBubbleStyle(nextMessageFromSameAuthor);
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
      // A missing view stores null, so that id is searched again on every call.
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
