package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.inject.AppHelpers;

import com.melvinia.beacon.internal.chat.common.widget.ThrottledRunner;
import com.melvinia.beacon.internal.chat.model.ChatEventStatus;
import com.melvinia.beacon.internal.chat.model.ChatEventUi;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.extensions.StringExtensionsKt;
import com.melvinia.beacon.ui.R;

import java.util.HashMap;

import kotlin.Unit;

import kotlinx.android.extensions.LayoutContainer;

/**
 * Binds one customer chat event. It sets the linkified body, a status line and a bubble background
 * chosen by the event status and by whether the previous message is from the same author.
 */
public final class ChatEventViewHolder extends BaseChatViewHolder<ChatEventUi>
    implements AppHelpers, LayoutContainer {

  private final kotlin.f_2 strings;

  /**
   * One runner per holder, built with 1000 and never replaced. The failed-message click listener
   * reaches it through getThrottler.
   */
  private final ThrottledRunner throttler = new ThrottledRunner(1000L);

  private HashMap _$_findViewCache;
  private final View containerView;
  private final kotlin.d.a.l_2<ChatEventUi, Unit> failsListener;

  /**
   * Both status branches set the status text visibility and the bubble background, so rebinding to
   * another event overrides what the last bind set.
   */
  public void bind(ChatEventUi event) {
    kotlin.d.b.k_2.b(event, "event");
    AppCompatTextView messageView = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemMessage);
    kotlin.d.b.k_2.a(messageView, "chatItemMessage");
    messageView.setText(StringExtensionsKt.linkifyWithoutFromHtml(event.getBody()));

    AppCompatTextView linkView = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemMessage);
    kotlin.d.b.k_2.a(linkView, "chatItemMessage");
    // Without LinkMovementMethod the links from linkifyWithoutFromHtml are drawn, but tapping them
    // does nothing.
    linkView.setMovementMethod(LinkMovementMethod.getInstance());

    ConstraintLayout rootContainer = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
    kotlin.d.b.k_2.a(rootContainer, "chatItemRootContainer");
    // 12 is 4 + 8, the bits for the two trailing nulls, so those two arguments take their
    // defaults.
    BaseChatViewHolder.setupViewDependingOnPreviousMessage$default(this, rootContainer, event.isPreviousMessageFromSameAuthor(), null, null, 12, null);
    ChatEventStatus status = event.getStatus();
    switch (status) {
      case failed:
        ((ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer)).setOnClickListener(new FailedMessageClickListener(this, event));
        TextView shownStatusText = (TextView) _$_findCachedViewById(R.id.chatItemStatusText);
        kotlin.d.b.k_2.a(shownStatusText, "chatItemStatusText");
        // 0 is View.VISIBLE, so the failed-status text shows under the bubble.
        shownStatusText.setVisibility(0);
        Unit shown = Unit.INSTANCE;
        TextView failedStatusText = (TextView) _$_findCachedViewById(R.id.chatItemStatusText);
        kotlin.d.b.k_2.a(failedStatusText, "chatItemStatusText");
        failedStatusText.setText(((LocalizedStrings) this.strings.getValue()).chatMessageFailed());
        FrameLayout failedBubble = (FrameLayout) _$_findCachedViewById(R.id.chatItemBubble);
        kotlin.d.b.k_2.a(failedBubble, "chatItemBubble");
        Context failedContext;
        int failedBackground;
        // A follow-up from the same author gets the normal failed bubble; a first message gets the
        // initial failed bubble.
        if (event.isPreviousMessageFromSameAuthor()) {
          ConstraintLayout failedRoot = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
          kotlin.d.b.k_2.a(failedRoot, "chatItemRootContainer");
          failedContext = failedRoot.getContext();
          failedBackground = R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg;
        } else {
          ConstraintLayout failedRoot = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
          kotlin.d.b.k_2.a(failedRoot, "chatItemRootContainer");
          failedContext = failedRoot.getContext();
          failedBackground = R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg;
        }
        failedBubble.setBackground(androidx.core.a.a_2.c(failedContext, failedBackground));
        break;
      default:
        boolean sameAuthor = event.isPreviousMessageFromSameAuthor();
        TextView hiddenStatusText = (TextView) _$_findCachedViewById(R.id.chatItemStatusText);
        kotlin.d.b.k_2.a(hiddenStatusText, "chatItemStatusText");
        // 8 is View.GONE, so the status line takes no space for events that have not failed.
        hiddenStatusText.setVisibility(8);
        FrameLayout bubble = (FrameLayout) _$_findCachedViewById(R.id.chatItemBubble);
        kotlin.d.b.k_2.a(bubble, "chatItemBubble");
        Context context;
        int background;
        if (sameAuthor) {
          ConstraintLayout root = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
          kotlin.d.b.k_2.a(root, "chatItemRootContainer");
          context = root.getContext();
          background = R.drawable.hs_beacon_customer_chat_normal_bubble_bg;
        } else {
          ConstraintLayout root = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
          kotlin.d.b.k_2.a(root, "chatItemRootContainer");
          context = root.getContext();
          background = R.drawable.hs_beacon_customer_chat_intial_bubble_bg;
        }

        bubble.setBackground(androidx.core.a.a_2.c(context, background));
        break;
    }

  }

  public ChatEventViewHolder(View containerView, kotlin.d.a.l_2<? super ChatEventUi, Unit> failsListener) {
    super(containerView);
    kotlin.d.b.k_2.b(containerView, "containerView");
    kotlin.d.b.k_2.b(failsListener, "failsListener");
    this.containerView = containerView;
    this.failsListener = (kotlin.d.a.l_2<ChatEventUi, Unit>) failsListener;
    k.c.b.j.b_2 scope = this.getKoin().a();
    this.strings = kotlin.a_2.a(new LocalizedStringsInjector(scope, null, null));
  }

  // Accessors for the click listener of failed messages.
  public static final kotlin.d.a.l_2 getFailsListener(ChatEventViewHolder holder) {
    return holder.failsListener;
  }

  public static final ThrottledRunner getThrottler(ChatEventViewHolder holder) {
    return holder.throttler;
  }

  public View getContainerView() {
    return this.containerView;
  }

  /**
   * Caches views by id. A null container returns null and stores nothing. A null from findViewById
   * is stored, but the next call treats it as a miss and searches again.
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
  public k.c.b.a_2 getKoin() {
    return AppHelpers.Helpers.getKoinInstance(this);
  }
}
