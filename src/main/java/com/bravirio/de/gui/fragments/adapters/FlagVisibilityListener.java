/*
 * Toggles a contact row's flag from the flag image's load result. The flag becomes visible only
 * once its image has loaded, and is hidden on failure or cancellation. It acts on the view holder
 * captured at bind time; the adapter argument is not stored.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

class FlagVisibilityListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
  FlagVisibilityListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder) {
    this.holder = holder;
  }

  final ContactsAdapter.ContactViewHolder holder;

  @Override
  public void onLoadingStarted(String s, View view) {}

  @Override
  public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    holder.flag.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    holder.flag.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadingCancelled(String s, View view) {
    holder.flag.setVisibility(View.INVISIBLE);
  }
}
