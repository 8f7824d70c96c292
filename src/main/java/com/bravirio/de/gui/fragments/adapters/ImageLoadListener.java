package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Keeps the avatar hidden until a bitmap arrives, so a recycled row never shows a stale picture.
 */
class ImageLoadListener implements d.e.a.b.a.d_2 {

    final CallHistoryAdapter.ItemHolder holder;

    ImageLoadListener(CallHistoryAdapter contactAdapter, CallHistoryAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(String arg0, View arg1, d.e.a.b.a.b_2 arg2) {
        //Remove avatar from view, needs to be set when displayed in ListView again
        holder.avatar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void b(String arg0, View arg1) {
        holder.avatar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void a(String arg0, View arg1, Bitmap arg2) {
        // This is the only callback that makes the avatar visible again.
        holder.avatar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String arg0, View arg1) {
    }
}
