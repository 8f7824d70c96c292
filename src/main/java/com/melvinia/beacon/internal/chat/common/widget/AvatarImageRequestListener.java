/*
 * Glide view target for avatar images built on DrawableImageViewTarget's normal drawable handling.
 * It hides the avatar's initials text once an image is shown and runs a failure callback when
 * loading fails. It keeps the avatar view and the callback for those two extra steps.
 */
package com.melvinia.beacon.internal.chat.common.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;


public final class AvatarImageRequestListener extends DrawableImageViewTarget {
    final ResizableAvatarView avatarView;
    final Function0 onLoadFailure;

    @Override
    public void onLoadFailed(Drawable drawable) {
        // The superclass call comes first, so the view already shows Glide's failure state when
        // onLoadFailure runs.
        super.onLoadFailed(drawable);
        onLoadFailure.invoke();
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        Intrinsics.checkParameterIsNotNull(drawable, "resource");
        super.onResourceReady(drawable, transition);
        // The initials view is looked up inside avatarView on every success, so a view with that
        // id must exist there.
        AppCompatTextView appCompatTextView = (AppCompatTextView) this.avatarView.findViewById(R.id.avatarInitials);
        // Hides the initials once the image is shown
        appCompatTextView.setVisibility(android.view.View.GONE);
    }

    AvatarImageRequestListener(ResizableAvatarView resizableAvatarView, Function0 onLoadFailure, ImageView imageView) {
        super(imageView);
        this.avatarView = resizableAvatarView;
        this.onLoadFailure = onLoadFailure;
    }
}
