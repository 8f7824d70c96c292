package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

class FlagVisibilityListener implements d.e.a.b.a.d_2 {
  FlagVisibilityListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder) {
    this.holder = holder;
  }

  final ContactsAdapter.ContactViewHolder holder;

  @Override
  public void a(String s, View view) {}

  @Override
  public void a(String s, View view, d.e.a.b.a.b_2 failReason) {
    holder.flag.setVisibility(View.INVISIBLE);
  }

  @Override
  public void a(String s, View view, Bitmap bitmap) {
    holder.flag.setVisibility(View.VISIBLE);
  }

  @Override
  public void b(String s, View view) {
    holder.flag.setVisibility(View.INVISIBLE);
  }
}
