package com.bravirio.de.gui.fragments.adapters;

import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import android.view.View;

/** Moves the ripple hotspot of the touched row's background to the touch position */
class ContactTouchListener implements View.OnTouchListener {

    ContactTouchListener(ContactListAdapter.ContactHolder holder, ContactListAdapter adapter) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast throws unless the row's background is a RippleDrawable.
        ((RippleDrawable) v.getBackground()).setHotspot(event.getX(), event.getY());
        // Returning false leaves the event to the row's own press and click handling.
        return false;
    }
}
