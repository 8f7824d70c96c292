/*
 * Used by row holders to start a background ripple at the finger; the constructor keeps only the
 * view and does not store the holder or adapter it is given.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import android.view.View;

/** Moves the ripple hotspot of the given view's background to the touch position */
class RippleTouchListener implements View.OnTouchListener {
    final View backgroundView;

    RippleTouchListener(ContactsAdapter3.NumberHolder holder, ContactsAdapter3 cursorAdapter, View view) {
        this.backgroundView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The background must be a RippleDrawable, which exists from API 21; any other background
        // makes this cast throw. Returning false leaves the event unconsumed, so normal click
        // handling still runs.
        RippleDrawable drawable = (RippleDrawable)this.backgroundView.getBackground();
        drawable.setHotspot(event.getX(), event.getY());
        return false;
    }
}
