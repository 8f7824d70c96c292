/*
 * Touch listener that handles nothing: returning false passes every touch on, and the constructor
 * argument is ignored.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {

	PassThroughTouchListener(ContactDetailView contactDetailView) {}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
    	return false;
	}

}
