/*
 * Reacts to a ContactDetailView photo load. On success it moves the photo, overlay, title and
 * favorite button up by headerMaxHeight. On failure or cancellation it shows the default photo
 * instead. Each of these three outcomes sets photoReady and then calls updateImageSize. The start
 * of loading changes nothing.
 */
package com.bravirio.de.gui.fragments.views;

import android.graphics.Bitmap;
import android.view.View;

import com.bravirio.de.R;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadCallback implements ImageLoadingListener {
  
  final ContactDetailView owner;

  ImageLoadCallback(ContactDetailView view) {
    owner = view;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {

  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Negative translations lift each view by the full header height. updateImageSize runs after
    // this.
    ViewHelper.setTranslationY(owner.photoOverlay, (-owner.headerMaxHeight));
    ViewHelper.setTranslationY(owner.titleView, (-owner.headerMaxHeight));
    ViewHelper.setTranslationY(owner.favoriteButton, (-owner.headerMaxHeight));
    ViewHelper.setTranslationY(owner.photo, (-owner.headerMaxHeight));
    owner.photoReady = true;

    owner.updateImageSize();
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    // Failure and cancellation use the same fallback, so photoReady still turns true when no image
    // arrives.
    owner.photo.setImageResource(R.drawable.ic_default_photo);
    owner.photoReady = true;

    owner.updateImageSize();
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    owner.photo.setImageResource(R.drawable.ic_default_photo);
    owner.photoReady = true;

    owner.updateImageSize();
  }
}
