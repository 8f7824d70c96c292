/*
 * Runnable that scrolls the FPurchaseSelection scroll view down to the panel layout's bottom edge.
 * getBottom is 0 until the panel is laid out, so an earlier run does not scroll.
 */
package com.bravirio.de.gui.fragments;

class ScrollToBottomTask implements Runnable {
	
	final FPurchaseSelection selection;
	
	ScrollToBottomTask(final FPurchaseSelection selection) {
		this.selection = selection;
	}

	@Override
	public void run() {
		selection.scrollView.scrollTo(0, selection.panelLayout.getBottom());
	}
}
