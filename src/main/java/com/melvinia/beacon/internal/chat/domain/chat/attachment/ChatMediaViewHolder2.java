package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.inject.AppHelpers;
import com.melvinia.beacon.internal.chat.common.media.ImageLoader;
import com.melvinia.beacon.internal.chat.model.ChatMediaUi;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.common.widget.ParticipantAvatarView;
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

/**
 * Shows an image or GIF attachment in a chat item, with downloading and error rows, and reports
 * the layout position once an image has loaded.
 */
public final class ChatMediaViewHolder2 extends BaseChatViewHolder<ChatMediaUi> implements AppHelpers, LayoutContainer {
   /**
    * Set only by bind; getAttachmentUiFor throws until the first bind.
    */
   private ChatMediaUi attachmentUi;
   private HashMap _$_findViewCache;
   private final View containerView;
   private final Function1<Integer, Unit> onFinishedLoading;
   private final Function2<String, View, Unit> onImageTap;
   private final Lazy strings$delegate;

   /**
    * Error state: the downloading row is hidden, and tapping the retry area reloads the current
    * attachment's URL. Each call replaces the listener.
    */
   private final void showImageError() {
      View downloadingContainer = (LinearLayout) _$_findCachedViewById(R.id.chatItemDownloadingContainer);
      downloadingContainer.setVisibility(View.GONE);
      ((RelativeLayout) _$_findCachedViewById(R.id.chatItemTapToRetry)).setOnClickListener(new RetryClickListener(this));
      View errorContainer = (LinearLayout) _$_findCachedViewById(R.id.chatItemImageErrorContainer);
      errorContainer.setVisibility(View.VISIBLE);
   }

   /**
    * The reverse of showImageError; after either call exactly one of the two rows is visible.
    */
   private final void showDownloading() {
      View errorContainer = (LinearLayout) _$_findCachedViewById(R.id.chatItemImageErrorContainer);
      errorContainer.setVisibility(View.GONE);
      View downloadingContainer = (LinearLayout) _$_findCachedViewById(R.id.chatItemDownloadingContainer);
      downloadingContainer.setVisibility(View.VISIBLE);
   }

   public void bind(ChatMediaUi event) {
      ((ImageView) _$_findCachedViewById(R.id.chatItemImageAgent)).setOnClickListener(new ImageClickListener2(this, event));
      ImageView imageAgent = (ImageView) _$_findCachedViewById(R.id.chatItemImageAgent);
      // Clips the image to the view's outline, so it follows the view's shape.
      imageAgent.setClipToOutline(true);
      // Both state rows start hidden so a reused holder drops the previous item's error or
      // downloading row.
      LinearLayout errorContainer = (LinearLayout) _$_findCachedViewById(R.id.chatItemImageErrorContainer);
      errorContainer.setVisibility(View.GONE);
      LinearLayout downloadingContainer = (LinearLayout) _$_findCachedViewById(R.id.chatItemDownloadingContainer);
      downloadingContainer.setVisibility(View.GONE);
      // Must be set before any load starts, because retry reads it back through
      // getAttachmentUiFor.
      this.attachmentUi = event;
      TextView tapToRetryText = (TextView) _$_findCachedViewById(R.id.chatItemTapToRetryText);
      tapToRetryText.setText(getStrings().getTapToRetry());
      TextView downloadFailedText = (TextView) _$_findCachedViewById(R.id.chatItemImageDownloadFailed);
      downloadFailedText.setText(getStrings().getImageAttachmentFailed());
      TextView downloadingText = (TextView) _$_findCachedViewById(R.id.chatItemDownloadingText);
      downloadingText.setText(getStrings().getDownloadingImageAttachment());
      ImageView describedImage = (ImageView) _$_findCachedViewById(R.id.chatItemImageAgent);
      ChatMediaUi attachmentUi = this.attachmentUi;
      // Reached only when event is null. The call always throws, and the throw null after it never
      // runs.
      if (attachmentUi == null) {
         Intrinsics.throwUninitializedPropertyAccessException("attachmentUi");
         throw null;
      }
      describedImage.setContentDescription(attachmentUi.getName());
      // GIFs load as a bitmap with their own callbacks; other images go through loadImage, which
      // retry also uses.
      if (event.isGif()) {
         String url = event.getUrl();
         ImageView gifView = (ImageView) _$_findCachedViewById(R.id.chatItemImageAgent);
         ImageLoader imageLoader = new ImageLoader(gifView);
         MediaReloadLambda onLoadStarted = new MediaReloadLambda(this);
         MediaCancelLambda onLoadFailed = new MediaCancelLambda(this);
         imageLoader.loadBitmapFromUrl(url, onLoadStarted, new MediaVisibilityLambda(this), onLoadFailed);
      } else {
         loadImage(event.getUrl());
      }
      RelativeLayout rootContainer = (RelativeLayout) _$_findCachedViewById(R.id.chatItemRootContainer);
      boolean previousMessageFromSameAuthor = event.isPreviousMessageFromSameAuthor();
      // The top margin is 6 inside a run from the same author and 16 when the author changes.
      // INVISIBLE keeps the avatar's layout space.
      if (previousMessageFromSameAuthor) {
         ViewExtensionsKt.changeMarginTop(rootContainer, 6.0F);
         ParticipantAvatarView avatar = (ParticipantAvatarView) _$_findCachedViewById(R.id.chatItemAuthorAvatar);
         avatar.setVisibility(View.INVISIBLE);
      } else {
         ViewExtensionsKt.changeMarginTop(rootContainer, 16.0F);
         ((ParticipantAvatarView) _$_findCachedViewById(R.id.chatItemAuthorAvatar))
                 .renderOrInitials(event.getAuthor().initialsForDisplay(), event.getAuthor().getPhoto());
         ParticipantAvatarView avatar = (ParticipantAvatarView) _$_findCachedViewById(R.id.chatItemAuthorAvatar);
         avatar.setVisibility(View.VISIBLE);
      }
   }

   // Notifies the listener only when the image actually loaded
   private final void finishLoading(boolean loaded) {
      // The downloading row is hidden on success and on failure; only a successful load notifies
      // the listener.
      View downloadingContainer = (LinearLayout) _$_findCachedViewById(R.id.chatItemDownloadingContainer);
      downloadingContainer.setVisibility(View.GONE);
      if (loaded) {
         onFinishedLoading.invoke(getLayoutPosition());
      }
   }

   /**
    * The unchecked casts only drop the wildcard bounds of the two callbacks.
    */
   public ChatMediaViewHolder2(View containerView, Function1<? super Integer, Unit> onFinishedLoading, Function2<? super String, ? super View, Unit> onImageTap) {
      super(containerView);
      this.containerView = containerView;
      this.onFinishedLoading = (Function1<Integer, Unit>) onFinishedLoading;
      this.onImageTap = (Function2<String, View, Unit>) onImageTap;
      Scope scope = getKoin().getScopeRegistry().getRootScope();
      // Strings are resolved from the scope on the first getStrings call, which is the first bind.
      strings$delegate = LazyKt.lazy(new ChatStringsInjector(scope, null, null));
   }

   /**
    * These static helpers give the callback classes access to private state and methods.
    */
   public static final ChatMediaUi getAttachmentUiFor(ChatMediaViewHolder2 holder) {
      ChatMediaUi attachmentUi = holder.attachmentUi;
      if (attachmentUi == null) {
         Intrinsics.throwUninitializedPropertyAccessException("attachmentUi");
         throw null;
      }
      return attachmentUi;
   }

   public static final void loadImageFor(ChatMediaViewHolder2 holder, String url) {
      holder.loadImage(url);
   }

   public static final void finishLoadingFor(ChatMediaViewHolder2 holder, boolean loaded) {
      holder.finishLoading(loaded);
   }

   private final void loadImage(String url) {
      ImageView imageAgent = (ImageView) _$_findCachedViewById(R.id.chatItemImageAgent);
      ImageLoader imageLoader = new ImageLoader(imageAgent);
      MediaCompleteLambda onLoadStarted = new MediaCompleteLambda(this);
      MediaStartLambda onLoadFailed = new MediaStartLambda(this);
      imageLoader.loadDrawableFromUrl(url, onLoadStarted, new LoadingStateLambda(this), onLoadFailed);
   }

   public static final void showImageErrorFor(ChatMediaViewHolder2 holder) {
      holder.showImageError();
   }

   private final LocalizedStrings getStrings() {
      return (LocalizedStrings) strings$delegate.getValue();
   }

   public static final void showDownloadingFor(ChatMediaViewHolder2 holder) {
      holder.showDownloading();
   }

   // Caches view lookups by id inside the container view
   public View _$_findCachedViewById(int id) {
      if (_$_findViewCache == null) {
         _$_findViewCache = new HashMap<>();
      }
      View view = (View) _$_findViewCache.get(id);
      // A lookup that finds no view stores null, so that id is searched again on every call.
      if (view == null) {
         View container = getContainerView();
         // With no container view there is nothing to search, and null is returned without
         // caching.
         if (container == null) {
            return null;
         }
         view = container.findViewById(id);
         _$_findViewCache.put(id, view);
      }
      return view;
   }

   public final Function2<String, View, Unit> getOnImageTap() {
      return onImageTap;
   }

   public View getContainerView() {
      return containerView;
   }

   @Override
   public Koin getKoin() {
      return app.chat.inject.KoinService.koin();
   }
}
