/*
 * Draws a fallback avatar for one contact row when its photo cannot be shown. When the image load
 * fails or is cancelled, it renders a placeholder into the row's avatar view. It uses the
 * adapter's context, colour list and corner radius, and the view holder captured at bind time.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.bravirio.de.utils.AvatarRenderer;

class ContactPhotoLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
  final ContactsAdapter adapter;
  final ContactsAdapter.ContactViewHolder holder;
  /**
   * Bind-time position, used only to pick the placeholder colour: with 20 colours, position 23
   * gives index 23 % 20 = 3, matching ContactsAdapter.getColor(23).
   */
  final int position;

  ContactPhotoLoadListener(
      ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onLoadingStarted(String s, View view) {}

  @Override
  public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    try{
      // The placeholder is sized from the loading view's current width and height, not the
      // adapter's avatar size. Any rendering exception is printed and the avatar is left
      // unchanged.
      holder.avatar.setImageBitmap(
              AvatarRenderer.createImageAvatar(
                      adapter.context,
                      view.getWidth(),
                      view.getHeight(),
                      adapter.placeholderColors.get(position % adapter.placeholderColors.size()),
                      adapter.avatarRadius));
    }catch (Exception e)
    {e.printStackTrace();}
  }

  @Override
  public void onLoadingComplete(String s, View view, Bitmap bitmap) {}

  @Override
  public void onLoadingCancelled(String s, View view) {
    try {
    holder.avatar.setImageBitmap(
            AvatarRenderer.createImageAvatar(
                    adapter.context,
                    view.getWidth(),
                    view.getHeight(),
                    adapter.placeholderColors.get(position % adapter.placeholderColors.size()),
                    adapter.avatarRadius));
    }catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
