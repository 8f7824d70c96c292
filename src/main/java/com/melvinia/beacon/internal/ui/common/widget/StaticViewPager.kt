/*
 * Makes a ViewPager page through its own XML child views, using an adapter that returns those
 * existing children as pages instead of creating new ones. Setting isHorizontalScrollEnabled to
 * false stops paging by swipe, by scroll checks and by arrow or shift keys, while the current page
 * stays on screen.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

internal class StaticViewPager(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    var isHorizontalScrollEnabled = true

    constructor(context: Context) : this(context, null)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initPagerAdapter()
    }

    private fun initPagerAdapter() {
        // Counted once at inflation, so children added later are not treated as pages.
        val childCount = childCount
        // Keeps every child page attached at once, matching destroyItem, which never removes them;
        // three children give a limit of two.
        offscreenPageLimit = childCount - 1
        adapter = object : PagerAdapter() {

            override fun destroyItem(container: View, position: Int, `object`: Any) = Unit

            override fun getCount(): Int = childCount

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return container.getChildAt(position)
            }

            override fun isViewFromObject(view: View, any: Any): Boolean {
                return view === any
            }
        }
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return isHorizontalScrollEnabled && super.canScrollHorizontally(direction)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return isHorizontalScrollEnabled && super.onInterceptTouchEvent(ev)
    }

    // While horizontal scrolling is disabled, arrow and shift keys must not page
    override fun executeKeyEvent(event: KeyEvent): Boolean {
        return when {
            // && binds tighter than ||, so while scrolling is disabled only the four listed keys
            // are refused, and every other key still reaches the pager.
            isHorizontalScrollEnabled || KeyEvent.KEYCODE_SHIFT_RIGHT != event.keyCode &&
                KeyEvent.KEYCODE_SHIFT_LEFT != event.keyCode && KeyEvent.KEYCODE_DPAD_RIGHT != event.keyCode && KeyEvent.KEYCODE_DPAD_LEFT != event.keyCode -> {
                super.executeKeyEvent(event)
            }
            else -> false
        }
    }
}
