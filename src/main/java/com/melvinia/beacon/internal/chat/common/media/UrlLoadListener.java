/*
 * Glide listener for GIF loads from a URL that reports through ImageLoader. Success passes
 * onFinished a flag for whether the bytes came over the network, and failure runs onError.
 */
package com.melvinia.beacon.internal.chat.common.media;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UrlLoadListener implements RequestListener {

    final ImageLoader loader;
    final String url;
    final Function1 onFinished;
    final Function0 onError;

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        GifDrawable gifDrawable = (GifDrawable) resource;
        // Example: a GIF downloaded fresh has DataSource.REMOTE, so onFinished(true) runs; one
        // taken from a cache gives onFinished(false).
        ImageLoader.notifyFinished(loader, url, dataSource == DataSource.REMOTE, onFinished);
        return false;
    }

    UrlLoadListener(ImageLoader imageLoader, String url, Function1 onFinished, Function0 onError) {
        this.loader = imageLoader;
        this.url = url;
        this.onFinished = onFinished;
        this.onError = onError;
    }

    /**
     * onError runs first, and returning false still lets Glide show its failure state on the
     * target.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        ImageLoader.notifyError(loader, url, onError);
        return false;
    }
}
