/*
 * Moves the ripple hotspot of a row's background to each touch point. It returns false, so the
 * touch still reaches the view's own click handling. The cast expects that background to be a
 * RippleDrawable.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.drawable.RippleDrawable;
import android.view.MotionEvent;
import android.view.View;

class RippleTouchListener2 implements View.OnTouchListener {
	final View view;

	RippleTouchListener2(CallHistoryAdapter.ItemHolder holder, CallHistoryAdapter adapter, View v) {
		this.view = v;
	}

	RippleTouchListener2(InvoiceListAdapter.InvoiceHolder holder, InvoiceListAdapter adapter, View v) {
		this.view = v;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((RippleDrawable)this.view.getBackground()).setHotspot(event.getX(), event.getY());

		return false;
	}
}
