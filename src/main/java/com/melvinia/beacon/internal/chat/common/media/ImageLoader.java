/*
 * Loads images into one ImageView through Glide, either as plain drawables or as GIFs, and either
 * from a local Uri or from a remote URL string. Every request shares the options built in the
 * constructor and carries a listener object that reports the outcome. The URL listeners call back
 * into notifyFinished or notifyError, which run the caller's callbacks. URL loads wrap the string
 * in QueryStrippingGlideUrl so the cache key ignores the query, and they report whether the image
 * came from the network. Uri loads report success only.
 */
package com.melvinia.beacon.internal.chat.common.media;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImageLoader {
    /**
     * fitCenter scaling with automatic disk caching, built once and applied to all four load
     * methods.
     */
    private final RequestOptions requestOptions;
    /**
     * Every request targets this view, and Glide.with on its context ties each request to that
     * context's lifecycle.
     */
    private final ImageView imageView;

    /**
     * Loads the Uri as a plain drawable. onFinished runs only on success, and a failure calls
     * nothing back.
     */
    public final void loadDrawable(Uri uri, Function0<Unit> onFinished) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(onFinished, "onFinished");
        RequestManager requestManager = Glide.with(imageView.getContext());
        RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
        requestBuilder.load(uri);
        RequestBuilder<Drawable> optionsBuilder = requestBuilder.apply(requestOptions);
        optionsBuilder.listener(new DrawableUriLoadListener(onFinished));
        // into replaces any request still pending on this view, so a newer load takes over from an
        // older one.
        optionsBuilder.into(imageView);
    }

    /**
     * onStart runs synchronously before the request is built, so it fires even when the load later
     * fails. onFinished then gets true for a network fetch and false for a cache hit, and onError
     * runs on failure.
     */
    public final void loadDrawableFromUrl(String url, Function0<Unit> onStart, Function1<? super Boolean, Unit> onFinished, Function0<Unit> onError) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(onStart, "onStart");
        Intrinsics.checkParameterIsNotNull(onFinished, "onFinished");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        onStart.invoke();
        RequestManager requestManager = Glide.with(imageView.getContext());
        // The query string is dropped from the cache key but kept in the URL that is actually
        // fetched.
        QueryStrippingGlideUrl queryStrippingGlideUrl = new QueryStrippingGlideUrl(url);
        RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
        requestBuilder.load((Object) queryStrippingGlideUrl);
        RequestBuilder<Drawable> optionsBuilder = requestBuilder.apply(requestOptions);
        optionsBuilder.listener(new DrawableUrlLoadListener(this, url, onFinished, onError));
        optionsBuilder.into(imageView);
    }

    public ImageLoader(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        this.imageView = imageView;
        BaseRequestOptions options = new RequestOptions()
                .fitCenter()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC));
        // Throws if the options chain produced null.
        Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions()\n       \u2026CacheStrategy.AUTOMATIC))");
        this.requestOptions = (RequestOptions) options;
    }

    /**
     * Called by the URL listeners when a load fails; always returns false.
     */
    public static final boolean notifyError(ImageLoader imageLoader, String url, Function0 onError) {
        return imageLoader.invokeCallback(onError);
    }

    /**
     * Called by the URL listeners on success with isRemote already derived from the DataSource;
     * always returns false.
     */
    public static final boolean notifyFinished(ImageLoader imageLoader, String url, boolean isRemote, Function1 onFinished) {
        return imageLoader.invokeFinishedCallback(isRemote, onFinished);
    }



    private final boolean invokeCallback(Function0<Unit> callback) {
        callback.invoke();
        return false;
    }

    private final boolean invokeFinishedCallback(boolean isRemote, Function1<? super Boolean, Unit> callback) {
        callback.invoke(isRemote);
        return false;
    }

    /**
     * Requests the Uri through asGif, so the result is a GifDrawable. onFinished runs only on
     * success.
     */
    public final void loadBitmap(Uri uri, Function0<Unit> onFinished) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(onFinished, "onFinished");
        RequestManager requestManager = Glide.with(imageView.getContext());
        RequestBuilder<GifDrawable> requestBuilder = requestManager.asGif();
        requestBuilder.load(uri);
        RequestBuilder<GifDrawable> optionsBuilder = requestBuilder.apply(requestOptions);
        optionsBuilder.listener(new BitmapUriLoadListener(onFinished));
        optionsBuilder.into(imageView);
    }

    /**
     * Same flow and callback rules as loadDrawableFromUrl, but the image is decoded through asGif
     * and UrlLoadListener reports the outcome.
     */
    public final void loadBitmapFromUrl(String url, Function0<Unit> onStart, Function1<? super Boolean, Unit> onFinished, Function0<Unit> onError) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(onStart, "onStart");
        Intrinsics.checkParameterIsNotNull(onFinished, "onFinished");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        onStart.invoke();
        RequestManager requestManager = Glide.with(imageView.getContext());
        QueryStrippingGlideUrl queryStrippingGlideUrl = new QueryStrippingGlideUrl(url);
        RequestBuilder<GifDrawable> requestBuilder = requestManager.asGif();
        requestBuilder.load((Object) queryStrippingGlideUrl);
        RequestBuilder<GifDrawable> optionsBuilder = requestBuilder.apply(requestOptions);
        optionsBuilder.listener(new UrlLoadListener(this, url, onFinished, onError));
        optionsBuilder.into(imageView);
    }
}
