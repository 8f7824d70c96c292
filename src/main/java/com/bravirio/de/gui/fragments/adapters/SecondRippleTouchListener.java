/*
 * Ripple-hotspot listener that takes ContactsAdapter3.UserHolder in its constructor; it stores
 * only the view and ignores the holder and adapter.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import android.view.View;

/** Moves the ripple hotspot of the given view's background to the touch position */
class SecondRippleTouchListener implements View.OnTouchListener {
    final View backgroundView;

    SecondRippleTouchListener(ContactsAdapter3.UserHolder holder, ContactsAdapter3 cursorAdapter, View view) {
        this.backgroundView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast needs a RippleDrawable background, available from API 21. Returning false
        // passes the event on to normal click handling.
        RippleDrawable drawable = (RippleDrawable)this.backgroundView.getBackground();
        drawable.setHotspot(event.getX(), event.getY());
        return false;
    }
}
