/*
 * Replaces a contact photo with a generated avatar when its image load fails or is cancelled. The
 * start and completion callbacks do nothing, so a loaded bitmap stays as displayed. The avatar is
 * sized to the target view's width and height and uses the owner's padding. Its colour cycles
 * through ContactsAdapter2.placeholderColors by row position, e.g. position 7 with 3 colours uses
 * colour 1. Any exception while drawing is printed and the photo is left unchanged.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.bravirio.de.utils.AvatarRenderer;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadingListener implements ImageLoadingListener {
    final ContactsAdapter2.ContactHolder holder;
    final int position;
    final ContactsAdapter2 owner;

    ThumbnailLoadingListener(ContactsAdapter2 owner, ContactsAdapter2.ContactHolder holder, int position) {
        this.owner = owner;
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
            // position % size keeps the colour index inside the list for any non-negative
            // position.
            this.holder.photoView.setImageBitmap(AvatarRenderer.createImageAvatar(this.owner.activity.getBaseContext(), view.getWidth(), view.getHeight(), ContactsAdapter2.placeholderColors.get(this.position % ContactsAdapter2.placeholderColors.size()), this.owner.paddingPx));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        try {
            this.holder.photoView.setImageBitmap(AvatarRenderer.createImageAvatar(this.owner.activity.getBaseContext(), view.getWidth(), view.getHeight(), ContactsAdapter2.placeholderColors.get(this.position % ContactsAdapter2.placeholderColors.size()), this.owner.paddingPx));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
