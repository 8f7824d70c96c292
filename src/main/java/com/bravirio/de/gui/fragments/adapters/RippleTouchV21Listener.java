/*
 * Attached by RatesAdapter.RateHolder to each rate row so its background ripple starts at the
 * finger; only the row view is kept from the constructor arguments.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.annotation.TargetApi;
import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the ripple hotspot of the given view's background to the touch position
 */
class RippleTouchV21Listener implements View.OnTouchListener {

    final View backgroundView;

    RippleTouchV21Listener(RatesAdapter.RateHolder holder, RatesAdapter adapter, View view) {
        this.backgroundView = view;
    }

    @Override
    @TargetApi(21)
    public boolean onTouch(View v, MotionEvent event) {
        RippleDrawable drawable = (RippleDrawable)backgroundView.getBackground();
        drawable.setHotspot(event.getX(), event.getY());
        // Returning false lets the row's own click and press handling still receive the event.
        return false;
    }
}
