/*
 * ViewPager that can be locked. While swipeEnabled is false, it neither intercepts nor handles
 * touch events, so drags pass to child views and never change the page.
 */
package com.bravirio.de.gui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager that only swipes when enabled
 */
public class CustomViewPager extends ViewPager {
    
    private boolean swipeEnabled = true;
    
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false instead of calling super keeps the pager from claiming the gesture.
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
