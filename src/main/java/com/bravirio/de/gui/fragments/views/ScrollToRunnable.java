/*
 * Smoothly scrolls the detail scroll view to the target that its posting ResizeRunnable computed.
 */
package com.bravirio.de.gui.fragments.views;

class ScrollToRunnable implements Runnable {
	final ResizeRunnable owner;

	final int scrollY;
	
	ScrollToRunnable(ResizeRunnable owner, int scrollY) {
		this.owner	= owner;
		this.scrollY = scrollY;
	}
	
	
	@Override
	public void run() {
	    owner.detail.scrollView.smoothScrollTo(0, scrollY);
	}
	
}
