package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Handle loading flag icons
 */
class ThumbnailVisibilityListener implements ImageLoadingListener {

    /**
     * The flag ends visible only after onLoadingComplete. A failed load or b(...) leaves it
     * invisible.
     */
    final RatesAdapter.RateHolder holder;

    ThumbnailVisibilityListener(RatesAdapter ratesAdapter, RatesAdapter.RateHolder contactHolder) {
        this.holder = contactHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Keeps the view the same as before
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Image is loaded: Enable visibility again
        this.holder.flag.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Load failed: Set view invisible
        this.holder.flag.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Hide the flag
        this.holder.flag.setVisibility(View.INVISIBLE);
    }
}
