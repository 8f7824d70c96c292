/*
 * Binds a chat event to a list row. The body is linkified with tappable links, the spacing depends
 * on whether the previous message had the same author, and the status picks the bubble style. A
 * failed event gets a visible failure text, a failed background and a row click handler. Any other
 * status clears the handler and hides the text, so a reused row drops stale failure state. Views
 * are cached in _$_findViewCache, and localized strings are fetched lazily from the Koin root
 * scope.
 */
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

public final class ChatEventViewHolder extends BaseChatViewHolder<ChatEventUi>
    implements AppHelpers, LayoutContainer {

  /**
   * Resolved through ChatStringsInjector on the first getValue() call. Only the failed branch of
   * bind makes that call, so rows that never fail never query Koin.
   */
  private final kotlin.Lazy strings;

  /**
   * One runner per holder, so its state lasts across rebinds of this row; it is exposed through
   * getThrottler.
   */
  private final ThrottledRunner throttler = new ThrottledRunner(1000L);

  private HashMap _$_findViewCache;
  private final View containerView;
  private final kotlin.jvm.functions.Function1<ChatEventUi, Unit> failsListener;

  public void bind(ChatEventUi event) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(event, "event");
    AppCompatTextView messageView = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemMessage);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(messageView, "chatItemMessage");
    messageView.setText(StringExtensionsKt.linkifyWithoutFromHtml(event.getBody()));

    AppCompatTextView linkView = (AppCompatTextView) _$_findCachedViewById(R.id.chatItemMessage);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(linkView, "chatItemMessage");
    // LinkMovementMethod lets taps on the link spans reach their targets; without it, links are
    // drawn but do not respond. This lookup hits the cache filled above.
    linkView.setMovementMethod(LinkMovementMethod.getInstance());

    ConstraintLayout rootContainer = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rootContainer, "chatItemRootContainer");
    // Mask 12 (4 + 8) sets the bits for the third and fourth parameters, so the helper uses their
    // default values and ignores the two nulls passed in their place.
    BaseChatViewHolder.setupViewDependingOnPreviousMessage$default(this, rootContainer, event.isPreviousMessageFromSameAuthor(), null, null, 12, null);
    // A null status would make the enum switch throw NullPointerException, so every event must
    // carry one.
    ChatEventStatus status = event.getStatus();
    switch (status) {
      // The listener is set on each bind of a failed event, replacing any listener left from the
      // row's previous event.
      case failed:
        ((ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer)).setOnClickListener(new ChatEventClickListener(this, event));
        TextView shownStatusText = (TextView) _$_findCachedViewById(R.id.chatItemStatusText);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(shownStatusText, "chatItemStatusText");
        shownStatusText.setVisibility(0);
        Unit shown = Unit.INSTANCE;
        TextView failedStatusText = (TextView) _$_findCachedViewById(R.id.chatItemStatusText);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(failedStatusText, "chatItemStatusText");
        failedStatusText.setText(((LocalizedStrings) this.strings.getValue()).getChatMessageFailed());
        FrameLayout failedBubble = (FrameLayout) _$_findCachedViewById(R.id.chatItemBubble);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(failedBubble, "chatItemBubble");
        Context failedContext;
        int failedBackground;
        // A follow-on message from the same author gets the normal failed bubble, and the first
        // message of a run gets the initial one. This way a failed row keeps the shape its
        // position calls for.
        if (event.isPreviousMessageFromSameAuthor()) {
          ConstraintLayout failedRoot = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
          kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(failedRoot, "chatItemRootContainer");
          failedContext = failedRoot.getContext();
          failedBackground = R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg;
        } else {
          ConstraintLayout failedRoot = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
          kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(failedRoot, "chatItemRootContainer");
          failedContext = failedRoot.getContext();
          failedBackground = R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg;
        }
        failedBubble.setBackground(androidx.core.content.ContextCompat.getDrawable(failedContext, failedBackground));
        break;
      default:
        // Clearing the listener matters because rows are reused: a row that last showed a failed
        // event would otherwise stay clickable.
        boolean sameAuthor = event.isPreviousMessageFromSameAuthor();
        ((ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer)).setOnClickListener(null);
        TextView hiddenStatusText = (TextView) _$_findCachedViewById(R.id.chatItemStatusText);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(hiddenStatusText, "chatItemStatusText");
        // 8 is View.GONE, so the hidden status text takes no space in the layout.
        hiddenStatusText.setVisibility(8);
        FrameLayout bubble = (FrameLayout) _$_findCachedViewById(R.id.chatItemBubble);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bubble, "chatItemBubble");
        Context context;
        int background;
        if (sameAuthor) {
          ConstraintLayout root = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
          kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(root, "chatItemRootContainer");
          context = root.getContext();
          background = R.drawable.hs_beacon_customer_chat_normal_bubble_bg;
        } else {
          ConstraintLayout root = (ConstraintLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
          kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(root, "chatItemRootContainer");
          context = root.getContext();
          background = R.drawable.hs_beacon_customer_chat_intial_bubble_bg;
        }

        bubble.setBackground(androidx.core.content.ContextCompat.getDrawable(context, background));
        break;
    }

  }

  public ChatEventViewHolder(View containerView, kotlin.jvm.functions.Function1<? super ChatEventUi, Unit> failsListener) {
    super(containerView);
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(containerView, "containerView");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(failsListener, "failsListener");
    this.containerView = containerView;
    this.failsListener = (kotlin.jvm.functions.Function1<ChatEventUi, Unit>) failsListener;
    // getKoin must already work during construction. Only the root scope is captured here, and the
    // LocalizedStrings lookup waits for the lazy value.
    org.koin.core.scope.Scope scope = this.getKoin().getScopeRegistry().getRootScope();
    this.strings = kotlin.LazyKt.lazy(new ChatStringsInjector(scope, null, null));
  }

  // Accessors for the click listener of failed messages.
  public static final kotlin.jvm.functions.Function1 getFailsListener(ChatEventViewHolder holder) {
    return holder.failsListener;
  }

  public static final ThrottledRunner getThrottler(ChatEventViewHolder holder) {
    return holder.throttler;
  }

  public View getContainerView() {
    return this.containerView;
  }

  /**
   * Returns null only when containerView is null. Otherwise a miss calls findViewById once and
   * stores the result.
   */
  public View _$_findCachedViewById(int id) {
    if(this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
    // A stored null looks the same as an absent entry, so an id that is not in the layout is
    // searched again on every call.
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
}
