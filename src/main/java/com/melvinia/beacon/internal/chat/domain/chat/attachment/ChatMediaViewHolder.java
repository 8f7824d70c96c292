/*
 * Binds a file attachment row: its name, a downloading indicator, and bubble and avatar layout.
 * Tapping the name creates an AttachmentClickListener, which routes the tap through this holder's
 * throttler. The static accessors expose the open-attachment callback, the throttler and the
 * private bubble-background step to the listener and lambdas in this package. The Downloading
 * status disables the name and swaps the icon for a progress bar; every other status reverses
 * that. Layout based on the previous message is handed to setupViewDependingOnPreviousMessage
 * together with two lambdas bound to this holder and event.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.chat.inject.AppHelpers;

import com.melvinia.beacon.internal.chat.common.widget.ThrottledRunner;
import com.melvinia.beacon.internal.chat.model.ChatAttachmentStatus;
import com.melvinia.beacon.internal.chat.model.ChatMediaUi;
import com.melvinia.beacon.internal.ui.common.widget.ParticipantAvatarView;
import com.melvinia.beacon.ui.R;

import java.util.HashMap;

import kotlin.Unit;

import kotlinx.android.extensions.LayoutContainer;

public final class ChatMediaViewHolder extends BaseChatViewHolder<ChatMediaUi>
    implements AppHelpers, LayoutContainer {

  /**
   * Callback for opening an attachment. Other classes read it through getOpenAttachmentListener.
   */
  private final kotlin.jvm.functions.Function1<ChatMediaUi, Unit> openAttachmentListener;

  /**
   * Shared by every tap on this holder's attachment name. AttachmentClickListener submits its open
   * lambda here.
   */
  private final ThrottledRunner throttler;

  /**
   * Sets the name and a fresh click listener that keeps this event, chooses the icon or loader by
   * attachment status, then passes the same-author flag and two event-bound lambdas to
   * setupViewDependingOnPreviousMessage.
   */
  public void bind(ChatMediaUi event) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(event, "event");
    AppCompatTextView attachmentNameView = (AppCompatTextView) this._$_findCachedViewById(R.id.attachmentName);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(attachmentNameView, "attachmentName");
    attachmentNameView.setText((CharSequence)event.getName());

    ((AppCompatTextView) this._$_findCachedViewById(R.id.attachmentName)).setOnClickListener(new AttachmentClickListener(this, event));

    // Only Downloading disables the name and shows the loader. Every other status re-enables the
    // name and shows the icon, which undoes a previous Downloading binding.
    ChatAttachmentStatus attachmentStatus = event.getAttachmentStatus();
    switch (attachmentStatus) {
      case Downloading:
        attachmentNameView = (AppCompatTextView) this._$_findCachedViewById(R.id.attachmentName);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(attachmentNameView, "attachmentName");
        attachmentNameView.setEnabled(false);

        ImageView hiddenIcon = (ImageView)this._$_findCachedViewById(R.id.attachmentIcon);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(hiddenIcon, "attachmentIcon");
        // 4 is INVISIBLE, so the icon keeps its layout space while hidden; 0 is VISIBLE.
        hiddenIcon.setVisibility(4);
        ProgressBar shownLoader = (ProgressBar)this._$_findCachedViewById(R.id.downloadingAttachmentLoader);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(shownLoader, "downloadingAttachmentLoader");
        shownLoader.setVisibility(0);
        break;
      default:
        attachmentNameView = (AppCompatTextView) this._$_findCachedViewById(R.id.attachmentName);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(attachmentNameView, "attachmentName");
        attachmentNameView.setEnabled(true);

        ImageView shownIcon = (ImageView)this._$_findCachedViewById(R.id.attachmentIcon);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(shownIcon, "attachmentIcon");
        shownIcon.setVisibility(0);
        ProgressBar hiddenLoader = (ProgressBar)this._$_findCachedViewById(R.id.downloadingAttachmentLoader);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(hiddenLoader, "downloadingAttachmentLoader");
        // 8 is GONE, so the hidden loader takes no layout space.
        hiddenLoader.setVisibility(8);
        break;
    }

    RelativeLayout rootContainer = (RelativeLayout) this._$_findCachedViewById(R.id.chatItemRootContainer);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rootContainer, "chatItemRootContainer");
    this.setupViewDependingOnPreviousMessage(rootContainer, event.isPreviousMessageFromSameAuthor(), (kotlin.jvm.functions.Function0)(new SameAuthorBubbleLambda(this, event)), (kotlin.jvm.functions.Function0)(new AuthorAvatarLambda(this, event)));
  }

  // Bit 4 of defaultsMask means no throttler was given and the default one is used.
  public ChatMediaViewHolder(View containerView, kotlin.jvm.functions.Function1 onOpenAttachment, ThrottledRunner throttler, int defaultsMask) {
    super(containerView);
    // Example: a mask of 4 or 5 replaces the passed throttler with ThrottledRunner(1000L), even
    // one that is not null, while a mask of 0 keeps it. The swap happens before the null check, so
    // a null argument passes when the bit is set.
    if((defaultsMask & 4) != 0) {
      throttler = new ThrottledRunner(1000L);
    }
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(containerView, "containerView");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(onOpenAttachment, "onOpenAttachment");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(throttler, "throttler");
    this.containerView = containerView;
    this.openAttachmentListener = (kotlin.jvm.functions.Function1<ChatMediaUi, Unit>)onOpenAttachment;
    this.throttler = throttler;
  }

  /**
   * Hides the avatar as INVISIBLE, which keeps its space. It then sets the middle bubble drawable
   * when the next message has the same author and the normal bubble drawable otherwise.
   */
  private final void applyBubbleBackground(boolean isNextFromSameAuthor) {
    View avatarView = (ParticipantAvatarView) this._$_findCachedViewById(R.id.chatItemAuthorAvatar);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(avatarView, "chatItemAuthorAvatar");
    avatarView.setVisibility(4);
    FrameLayout bubble;
    Context context;
    int background;
    if(isNextFromSameAuthor) {
      bubble = (FrameLayout) this._$_findCachedViewById(R.id.chatItemBubble);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bubble, "chatItemBubble");
      RelativeLayout rootContainer = (RelativeLayout) this._$_findCachedViewById(R.id.chatItemRootContainer);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rootContainer, "chatItemRootContainer");
      context = rootContainer.getContext();
      background = R.drawable.hs_beacon_agent_chat_middle_bubble_bg;
    } else {
      bubble = (FrameLayout) this._$_findCachedViewById(R.id.chatItemBubble);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bubble, "chatItemBubble");
      RelativeLayout rootContainer = (RelativeLayout) this._$_findCachedViewById(R.id.chatItemRootContainer);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rootContainer, "chatItemRootContainer");
      context = rootContainer.getContext();
      background = R.drawable.hs_beacon_agent_chat_normal_bubble_bg;
    }

    bubble.setBackground(androidx.core.content.ContextCompat.getDrawable(context, background));
  }

  // Accessors for the click listener and lambdas of this holder.
  public static final kotlin.jvm.functions.Function1 getOpenAttachmentListener(ChatMediaViewHolder holder) {
    return holder.openAttachmentListener;
  }

  /**
   * Lets other classes in this package run the private applyBubbleBackground.
   */
  public static final void updateBubbleBackground(ChatMediaViewHolder holder, boolean isNextFromSameAuthor) {
    holder.applyBubbleBackground(isNextFromSameAuthor);
  }

  /**
   * Read by AttachmentClickListener on every tap, so all taps share one throttler.
   */
  public static final ThrottledRunner getThrottler(ChatMediaViewHolder holder) {
    return holder.throttler;
  }

  public View getContainerView() {
    return this.containerView;
  }

  /**
   * Caches each view after its first findViewById. A stored null reads back as null and is queried
   * again next time, and a missing container makes the method return null.
   */
  public View _$_findCachedViewById(int id) {
    if(this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
    if(view == null) {
      View containerView = this.getContainerView();
      if(containerView == null) {
        return null;
      }

      view = containerView.findViewById(id);
      this._$_findViewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }

  @Override
  public org.koin.core.Koin getKoin() {
    return app.chat.inject.KoinService.koin();
  }

  /**
   * Created on the first call to _$_findCachedViewById.
   */
  private HashMap _$_findViewCache;
  private final View containerView;
}
