/*
 * Mirrors the outcome of an image load into a contact row's avatar visibility. The avatar is
 * hidden when loading fails or is cancelled, and shown once loading completes. The start callback
 * changes nothing, so the avatar keeps the visibility the row already had until a final outcome
 * arrives.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final CallHistoryAdapter.ItemHolder holder;

    ImageLoadListener(CallHistoryAdapter contactAdapter, CallHistoryAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
        //Remove avatar from view, needs to be set when displayed in ListView again
        holder.avatar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        holder.avatar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        holder.avatar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }
}
