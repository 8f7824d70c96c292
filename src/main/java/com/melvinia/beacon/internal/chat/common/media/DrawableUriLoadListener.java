/*
 * Glide request listener for drawable loads from a Uri. It runs onFinished once the drawable is
 * ready and does nothing when the load fails.
 */
package com.melvinia.beacon.internal.chat.common.media;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.functions.Function0;

public final class DrawableUriLoadListener implements RequestListener {

    final Function0 onFinished;

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // The callback runs first, then returning false lets Glide set the drawable on the target
        // view.
        onFinished.invoke();
        return false;
    }

    DrawableUriLoadListener(Function0 onFinished) {
        this.onFinished = onFinished;
    }

    /**
     * No callback fires on failure, so callers hear only about successful Uri loads.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
