/*
 * Image-load callback for one contact row photo: when loading fails or is cancelled, it draws a
 * generated avatar into the row's image instead. It keeps the adapter for its context and padding,
 * and the row position to pick the same palette colour that ContactListAdapter uses for rows
 * without a photo, so both fallbacks look alike. Start and completion need no action, because the
 * loader itself puts the loaded bitmap into the view.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravirio.de.utils.AvatarRenderer;

/**
 * Handle loading contact icons
 */
class ThumbnailLoadListener implements ImageLoadingListener {
    final int position;
    final ContactListAdapter adapter;
    final ContactListAdapter.ContactHolder holder;

    ThumbnailLoadListener(ContactListAdapter adapter, ContactListAdapter.ContactHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        try {
            // Sized to the view's current width and height rather than the adapter's thumbnail
            // size; the colour is position modulo the palette size, so row 21 gets colour 1.
            // Errors are only logged.
            Bitmap fallBack = AvatarRenderer.createImageAvatar(adapter.activity.getBaseContext(),
                    view.getWidth(), view.getHeight(),
                    ContactListAdapter.placeholderColors.get(this.position % ContactListAdapter.placeholderColors.size()),
                    adapter.iconPadding);
            holder.photo.setImageBitmap(fallBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Show the generated placeholder avatar
        try {
            // Same fallback as on failure, with the same size, colour and padding.
            Bitmap fallBack = AvatarRenderer.createImageAvatar(adapter.activity.getBaseContext(),
                    view.getWidth(), view.getHeight(),
                    ContactListAdapter.placeholderColors.get(this.position % ContactListAdapter.placeholderColors.size()),
                    adapter.iconPadding);
            holder.photo.setImageBitmap(fallBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
