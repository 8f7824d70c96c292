package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.bravirio.de.utils.AvatarRenderer;

class ContactPhotoLoadListener implements d.e.a.b.a.d_2 {
  final ContactsAdapter adapter;
  final ContactsAdapter.ContactViewHolder holder;
  final int position;

  ContactPhotoLoadListener(
      ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void a(String s, View view) {}

  @Override
  public void a(String s, View view, d.e.a.b.a.b_2 failReason) {
    try{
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
  public void a(String s, View view, Bitmap bitmap) {}

  @Override
  public void b(String s, View view) {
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
