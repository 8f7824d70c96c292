package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.chat.common.widget.ThrottledRunner;
import com.melvinia.beacon.internal.chat.model.ChatMediaUi;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;
import org.koin.core.Koin;
import org.koin.core.scope.Scope;

/**
 * Binds one file attachment in the chat list: its name, status text, tap target, top margin and
 * bubble background, all picked from the item's status.
 */
public final class ChatCustomerAttachmentViewHolder extends BaseChatViewHolder<ChatMediaUi> implements AppHelpers, LayoutContainer {
    private final View containerView;
    private final Function1<ChatMediaUi, Unit> failsListener;
    private final Function1<ChatMediaUi, Unit> onOpenAttachment;
    private final ThrottledRunner throttler;
    private final Lazy strings;
    private HashMap viewCache;

    /**
     * Every branch sets the status text visibility, name colour, top margin and bubble background,
     * so none of them carry over when a holder is reused.
     */
    public void bind(ChatMediaUi event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedView(R.id.attachmentName);
        // Throws with the view name if the layout has no such id, rather than failing later on a
        // bare null.
        Intrinsics.checkExpressionValueIsNotNull(appCompatTextView, "attachmentName");
        appCompatTextView.setText(event.getName());
        switch (event.getStatus()) {
            // A failed item makes the whole row the tap target, not just the name, and shows the
            // upload-failed text in the header colour.
            case failed:
                ((ConstraintLayout) findCachedView(R.id.chatItemRootContainer)).setOnClickListener(new UploadFailedClickListener(this, event));
                ((AppCompatTextView) findCachedView(R.id.attachmentName)).setOnClickListener(new UploadFailedClickListener(this, event));
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) findCachedView(R.id.attachmentName);
                ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "chatItemRootContainer");
                appCompatTextView2.setTextColor(ContextCompat.getColor(constraintLayout.getContext(), R.color.hs_beacon_chat_end_text_header_color));
                TextView textView = (TextView) findCachedView(R.id.chatItemStatusText);
                Intrinsics.checkExpressionValueIsNotNull(textView, "chatItemStatusText");
                // The first read of strings resolves LocalizedStrings from Koin. For this holder,
                // that happens only when a failed item is bound.
                textView.setText(((LocalizedStrings) this.strings.getValue()).getAttachmentUploadError());
                TextView statusText = (TextView) findCachedView(R.id.chatItemStatusText);
                Intrinsics.checkExpressionValueIsNotNull(statusText, "chatItemStatusText");
                statusText.setVisibility(View.VISIBLE);
                ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "chatItemRootContainer");
                // Messages following one from the same author sit closer to it.
                if (event.isPreviousMessageFromSameAuthor()) {
                    // Follow-up messages use the "normal" failed bubble; the first message from an
                    // author uses the "initial" one below.
                    ViewExtensionsKt.changeMarginTop(constraintLayout2, 6.0f);
                    FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.chatItemBubble);
                    Intrinsics.checkExpressionValueIsNotNull(frameLayout, "chatItemBubble");
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout3, "chatItemRootContainer");
                    frameLayout.setBackground(ContextCompat.getDrawable(constraintLayout3.getContext(), R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg));
                    return;
                }
                ViewExtensionsKt.changeMarginTop(constraintLayout2, 16.0f);
                FrameLayout frameLayout2 = (FrameLayout) findCachedView(R.id.chatItemBubble);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout2, "chatItemBubble");
                ConstraintLayout constraintLayout4 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout4, "chatItemRootContainer");
                frameLayout2.setBackground(ContextCompat.getDrawable(constraintLayout4.getContext(), R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg));
                return;
            // A non-failed item hides the status text and makes only the name tappable, in the
            // link colour.
            default:
                TextView hiddenStatusText = (TextView) findCachedView(R.id.chatItemStatusText);
                Intrinsics.checkExpressionValueIsNotNull(hiddenStatusText, "chatItemStatusText");
                hiddenStatusText.setVisibility(View.GONE);
                ((ConstraintLayout) findCachedView(R.id.chatItemRootContainer)).setOnClickListener(null);
                ((AppCompatTextView) findCachedView(R.id.attachmentName)).setOnClickListener(new AttachmentClickListener2(this, event));
                AppCompatTextView appCompatTextView3 = (AppCompatTextView) findCachedView(R.id.attachmentName);
                ConstraintLayout constraintLayout5 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout5, "chatItemRootContainer");
                appCompatTextView3.setTextColor(ContextCompat.getColor(constraintLayout5.getContext(), R.color.hs_beacon_text_link_color));
                ConstraintLayout constraintLayout6 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout6, "chatItemRootContainer");
                // Same spacing rule as the failed branch: 6 after a message from the same author,
                // 16 otherwise, with the matching bubble variant.
                if (event.isPreviousMessageFromSameAuthor()) {
                    ViewExtensionsKt.changeMarginTop(constraintLayout6, 6.0f);
                    FrameLayout frameLayout3 = (FrameLayout) findCachedView(R.id.chatItemBubble);
                    Intrinsics.checkExpressionValueIsNotNull(frameLayout3, "chatItemBubble");
                    ConstraintLayout constraintLayout7 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout7, "chatItemRootContainer");
                    frameLayout3.setBackground(ContextCompat.getDrawable(constraintLayout7.getContext(), R.drawable.hs_beacon_customer_chat_normal_bubble_bg));
                    return;
                }
                ViewExtensionsKt.changeMarginTop(constraintLayout6, 16.0f);
                FrameLayout frameLayout4 = (FrameLayout) findCachedView(R.id.chatItemBubble);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout4, "chatItemBubble");
                ConstraintLayout constraintLayout8 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout8, "chatItemRootContainer");
                frameLayout4.setBackground(ContextCompat.getDrawable(constraintLayout8.getContext(), R.drawable.hs_beacon_customer_chat_intial_bubble_bg));
                return;
        }
    }

    /**
     * The int is a default-argument mask and only bit 8 is read. With i = 8, a new
     * ThrottledRunner(1000L) replaces throttler2. With i = 0, throttler2 is used as given.
     */
    public ChatCustomerAttachmentViewHolder(View containerView2, Function1<? super ChatMediaUi, Unit> onOpenAttachment2, Function1<? super ChatMediaUi, Unit> failsListener2, ThrottledRunner throttler2, int i) {
        super(containerView2);
        ThrottledRunner throttledRunner;
        // Bit 8 of the mask means no throttler was passed, so a one-second one is used.
        if ((i & 8) != 0) {
            throttledRunner = new ThrottledRunner(1000L);
        } else {
            throttledRunner = throttler2;
        }
        // The null checks run after the default is applied, so throttler2 may be null only when
        // bit 8 is set. Otherwise the check on throttledRunner throws.
        Intrinsics.checkParameterIsNotNull(containerView2, "containerView");
        Intrinsics.checkParameterIsNotNull(onOpenAttachment2, "onOpenAttachment");
        Intrinsics.checkParameterIsNotNull(failsListener2, "attachmentUploadFailsListener");
        Intrinsics.checkParameterIsNotNull(throttledRunner, "throttler");
        this.containerView = containerView2;
        this.onOpenAttachment = (Function1<ChatMediaUi, Unit>) onOpenAttachment2;
        this.failsListener = (Function1<ChatMediaUi, Unit>) failsListener2;
        this.throttler = throttledRunner;
        Scope rootScope = app.chat.inject.KoinService.koin().getScopeRegistry().getRootScope();
        // kotlin.Lazy defers the Koin lookup until the first getValue(). The resolved instance is
        // then kept for this holder's lifetime.
        this.strings = LazyKt.lazy(new ResolveStringsLambda(rootScope, null, null));
    }

    /**
     * Static accessors let the listener and lambda classes in this package reach the private
     * fields.
     */
    public static final Function1<ChatMediaUi, Unit> getFailsListener(ChatCustomerAttachmentViewHolder holder) {
        return holder.failsListener;
    }

    public static final Function1<ChatMediaUi, Unit> getOnOpenAttachment(ChatCustomerAttachmentViewHolder holder) {
        return holder.onOpenAttachment;
    }

    public static final ThrottledRunner getThrottler(ChatCustomerAttachmentViewHolder holder) {
        return holder.throttler;
    }

    public View getContainerView() {
        return this.containerView;
    }

    /**
     * The map is created on first use and keyed by view id. A null result is stored but still
     * fails the check below, so an id that is absent is looked up again on every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View containerView2 = getContainerView();
        if (containerView2 == null) {
            return null;
        }
        View findViewById = containerView2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public Koin getKoin() {
        return app.chat.inject.KoinService.koin();
    }
}
