package com.bravirio.de.gui.fragments.views;

import android.graphics.Bitmap;
import android.view.View;

import com.bravirio.de.R;
import d.d.a.a_2;
import d.e.a.b.a.b_2;
import d.e.a.b.a.d_2;

/**
 * Every callback except the first a sets photoReady before calling updateImageSize.
 */
class ImageLoadCallback implements d_2 {
  
  final ContactDetailView owner;

  ImageLoadCallback(ContactDetailView view) {
    owner = view;
  }

  @Override
  public void a(String imageUri, View view) {

  }

  /**
   * On a loaded bitmap, the overlay, title, favorite button and photo all receive the same
   * -headerMaxHeight value.
   */
  @Override
  public void a(String imageUri, View view, Bitmap loadedImage) {
    a_2.e(owner.photoOverlay, (-owner.headerMaxHeight));
    a_2.e(owner.titleView, (-owner.headerMaxHeight));
    a_2.e(owner.favoriteButton, (-owner.headerMaxHeight));
    a_2.e(owner.photo, (-owner.headerMaxHeight));
    owner.photoReady = true;

    owner.updateImageSize();
  }

  /**
   * On failure the offsets stay untouched and the default photo is shown.
   */
  @Override
  public void a(String imageUri, View view, b_2 failReason) {
    owner.photo.setImageResource(R.drawable.ic_default_photo);
    owner.photoReady = true;

    owner.updateImageSize();
  }

  @Override
  public void b(String imageUri, View view) {
    owner.photo.setImageResource(R.drawable.ic_default_photo);
    owner.photoReady = true;

    owner.updateImageSize();
  }
}
