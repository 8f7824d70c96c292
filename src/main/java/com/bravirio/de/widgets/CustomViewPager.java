/*
 * ViewPager whose swiping can be switched off. While the flag is false, both touch interception
 * and touch handling return false without calling the pager, so page changes can only come from
 * code.
 */
package com.bravirio.de.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off with a flag.
 */
public class CustomViewPager extends ViewPager {


    private boolean swipeEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so while swiping is off the superclass never sees the event and
        // its drag handling does not start.
        return (swipeEnabled && super.onInterceptTouchEvent(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (swipeEnabled && super.onTouchEvent(event));
    }
}
