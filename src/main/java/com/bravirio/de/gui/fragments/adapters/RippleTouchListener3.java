/*
 * Moves the ripple hotspot of a contact row's background to the touch point, so the ripple starts
 * under the finger.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

 class RippleTouchListener3 implements View.OnTouchListener
{
  final View view;

	RippleTouchListener3(final ContactsAdapter2.ContactHolder holder,ContactsAdapter2 adapter,View view) {
                this.view=view;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// set the center of the ripple effect
		Drawable background = view.getBackground();
		((RippleDrawable) background).setHotspot(event.getX(),event.getY());

		// Returning false leaves the touch unconsumed, so normal click handling still runs; the
		// background must be a RippleDrawable or the cast throws.
		return false;
	}
}
