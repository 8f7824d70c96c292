/*
 * Shows a contact row's flag view only once its image has loaded. A completed load makes flagView
 * visible, and a failed or cancelled load hides it. The start callback does nothing, and the
 * adapter argument is not kept.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FlagLoadingListener implements ImageLoadingListener {
    final ContactsAdapter2.ContactHolder holder;

    FlagLoadingListener(ContactsAdapter2 adapter, ContactsAdapter2.ContactHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.holder.flagView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.holder.flagView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.flagView.setVisibility(View.VISIBLE);
    }
}
