/*
 * Binds one image attachment in a chat row: the image itself, an optional failed-upload status,
 * the bubble background and the top margin. bind sets the image's tap listener, which is an
 * ImageClickListener that calls onImageTap with the media URL. When there is a local URI, bind
 * loads it through ImageLoader, using a bitmap path for GIFs and a drawable path otherwise, with
 * callbacks that show the item view. Only a failed status adds a row tap listener that calls
 * attachmentUploadFailsListener, plus the error text and the failed bubble. Every other status
 * undoes those changes, using the background captured in the constructor. Views are read through
 * findCachedView, which caches them by id.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.chat.common.media.ImageLoader;
import com.melvinia.beacon.internal.chat.model.ChatMediaUi;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;
import org.koin.core.Koin;
import org.koin.core.scope.Scope;

public final class ChatImageViewHolder extends BaseChatViewHolder<ChatMediaUi> implements AppHelpers, LayoutContainer {
    /**
     * Called with the bound media when the row is tapped while that media's status is failed.
     */
    private final Function1<ChatMediaUi, Unit> attachmentUploadFailsListener;
    /**
     * The bubble background as inflated. It is captured once in the constructor and put back by
     * the non-failed branch of bind.
     */
    private final Drawable defaultBubbleBackground;
    private final View containerView;
    /**
     * Id-to-view cache used by findCachedView. It is created on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * Receives the media URL and the image view when the image is tapped.
     */
    private final Function2<String, View, Unit> onImageTap;
    /**
     * Lazy LocalizedStrings. The Koin lookup runs only the first time a failed item is bound.
     */
    private final Lazy strings;

    /**
     * Each call resets everything the failed branch changes: the root click listener, the status
     * text, the bubble background and the top margin. A holder bound again after a failed item
     * therefore keeps none of that state.
     */
    public void bind(ChatMediaUi event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ((ImageView) findCachedView(R.id.chatItemImageCustomer)).setOnClickListener(new ImageClickListener(this, event));
        ImageView imageView = (ImageView) findCachedView(R.id.chatItemImageCustomer);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "chatItemImageCustomer");
        imageView.setClipToOutline(true);
        ImageView imageView2 = (ImageView) findCachedView(R.id.chatItemImageCustomer);
        Intrinsics.checkExpressionValueIsNotNull(imageView2, "chatItemImageCustomer");
        imageView2.setContentDescription(event.getName());
        Uri localUri = event.getLocalUri();
        // With no local URI, bind loads nothing and sets no image content.
        if (localUri != null) {
            // GIFs load through loadBitmap and still images through loadDrawable. Both callbacks
            // set the item view to VISIBLE.
            if (event.isGif()) {
                ImageView gifView = (ImageView) findCachedView(R.id.chatItemImageCustomer);
                Intrinsics.checkExpressionValueIsNotNull(gifView, "chatItemImageCustomer");
                ImageLoader gifLoader = new ImageLoader(gifView);
                gifLoader.loadBitmap(localUri, new ShowGifLambda(this));
            } else {
                ImageView stillView = (ImageView) findCachedView(R.id.chatItemImageCustomer);
                Intrinsics.checkExpressionValueIsNotNull(stillView, "chatItemImageCustomer");
                ImageLoader imageLoader = new ImageLoader(stillView);
                imageLoader.loadDrawable(localUri, new ShowImageLambda(this));
            }
        }
        // Only failed takes the first branch, and every other status takes the default. Both
        // branches return right after setting the margin, or the margin and the background.
        switch (event.getStatus()) {
            case failed:
                ((ConstraintLayout) findCachedView(R.id.chatItemRootContainer)).setOnClickListener(new FailsClickListener(this, event));
                TextView textView = (TextView) findCachedView(R.id.chatItemStatusText);
                Intrinsics.checkExpressionValueIsNotNull(textView, "chatItemStatusText");
                // This is where strings is first used, which triggers the Koin lookup.
                textView.setText(((LocalizedStrings) this.strings.getValue()).getAttachmentUploadError());
                TextView statusText = (TextView) findCachedView(R.id.chatItemStatusText);
                Intrinsics.checkExpressionValueIsNotNull(statusText, "chatItemStatusText");
                statusText.setVisibility(View.VISIBLE);
                ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "chatItemRootContainer");
                // Messages following one from the same author sit closer to it.
                if (event.isPreviousMessageFromSameAuthor()) {
                    // Example: a failed image right after a message from the same author gets 6.0f
                    // and the normal failed bubble. Otherwise it gets 16.0f and the initial failed
                    // bubble.
                    ViewExtensionsKt.changeMarginTop(constraintLayout, 6.0f);
                    FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.chatItemBubble);
                    Intrinsics.checkExpressionValueIsNotNull(frameLayout, "chatItemBubble");
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                    Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "chatItemRootContainer");
                    frameLayout.setBackground(ContextCompat.getDrawable(constraintLayout2.getContext(), R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg));
                    return;
                }
                ViewExtensionsKt.changeMarginTop(constraintLayout, 16.0f);
                FrameLayout frameLayout2 = (FrameLayout) findCachedView(R.id.chatItemBubble);
                Intrinsics.checkExpressionValueIsNotNull(frameLayout2, "chatItemBubble");
                ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout3, "chatItemRootContainer");
                frameLayout2.setBackground(ContextCompat.getDrawable(constraintLayout3.getContext(), R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg));
                return;
            // For any status other than failed, the row listener is cleared, the captured
            // background is restored and the status text is hidden, so nothing from an earlier
            // failed binding remains.
            default:
                ((ConstraintLayout) findCachedView(R.id.chatItemRootContainer)).setOnClickListener(null);
                ((FrameLayout) findCachedView(R.id.chatItemBubble)).setBackground(this.defaultBubbleBackground);
                TextView hiddenStatusText = (TextView) findCachedView(R.id.chatItemStatusText);
                Intrinsics.checkExpressionValueIsNotNull(hiddenStatusText, "chatItemStatusText");
                hiddenStatusText.setVisibility(View.GONE);
                ConstraintLayout constraintLayout4 = (ConstraintLayout) findCachedView(R.id.chatItemRootContainer);
                Intrinsics.checkExpressionValueIsNotNull(constraintLayout4, "chatItemRootContainer");
                if (event.isPreviousMessageFromSameAuthor()) {
                    ViewExtensionsKt.changeMarginTop(constraintLayout4, 6.0f);
                    return;
                }
                ViewExtensionsKt.changeMarginTop(constraintLayout4, 16.0f);
                return;
        }
    }

    /**
     * containerView must be assigned before findCachedView runs, because the lookup reads it. With
     * a null container, findCachedView returns null and the getBackground call fails.
     */
    public ChatImageViewHolder(View containerView2, Function1<? super ChatMediaUi, Unit> attachmentUploadFailsListener2, Function2<? super String, ? super View, Unit> onImageTap2) {
        super(containerView2);
        Intrinsics.checkParameterIsNotNull(containerView2, "containerView");
        Intrinsics.checkParameterIsNotNull(attachmentUploadFailsListener2, "attachmentUploadFailsListener");
        Intrinsics.checkParameterIsNotNull(onImageTap2, "onImageTap");
        this.containerView = containerView2;
        this.attachmentUploadFailsListener = (Function1<ChatMediaUi, Unit>) attachmentUploadFailsListener2;
        this.onImageTap = (Function2<String, View, Unit>) onImageTap2;
        this.defaultBubbleBackground = ((FrameLayout) findCachedView(R.id.chatItemBubble)).getBackground();
        // The root scope is captured here, but the strings lookup waits until first access.
        Scope rootScope = getKoin().getScopeRegistry().getRootScope();
        this.strings = LazyKt.lazy(new ResolveImageStringsLambda(rootScope, null, null));
    }

    public View getContainerView() {
        return this.containerView;
    }

    /**
     * On a cache miss it calls findViewById and stores the result. A stored null reads back as
     * null, so that id is looked up again on the next call. If there is no container view, the
     * method returns null and caches nothing.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View containerView2 = getContainerView();
        if (containerView2 == null) {
            return null;
        }
        View findViewById = containerView2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Read by FailsClickListener when the failed row is tapped.
     */
    public final Function1<ChatMediaUi, Unit> getAttachmentUploadFailsListener() {
        return this.attachmentUploadFailsListener;
    }

    @Override
    public Koin getKoin() {
        // The instance comes from KoinService on every call; the holder keeps no copy.
        return app.chat.inject.KoinService.koin();
    }

    /**
     * Read by ImageClickListener at tap time, not at bind time.
     */
    public final Function2<String, View, Unit> getOnImageTap() {
        return this.onImageTap;
    }
}
