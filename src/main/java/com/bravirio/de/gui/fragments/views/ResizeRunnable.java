/*
 * Runs once the detail layout is measured: sizes the spacer so header, options and spacer fill the
 * height below the status bar and headerMinHeight, then posts a smooth scroll to the open
 * position.
 */
package com.bravirio.de.gui.fragments.views;

import android.view.View;
import android.widget.LinearLayout;

class ResizeRunnable implements Runnable {
	final ContactDetailView detail;

	ResizeRunnable(ContactDetailView detail) {
		this.detail = detail;
	}

	
	@Override
	public void run() {
        // get the header layout height
        int headerHeight	= detail.headerLayout.getHeight();
        
        int optionsHeight = 0;
		if (detail.optionsLayout.getVisibility() == View.VISIBLE) {
			optionsHeight = detail.optionsLayout.getHeight();
		}
		
		// Find the difference between current height and what we want the height to be
        int resizeHeight = detail.screenHeight - detail.statusBarHeight - detail.headerMinHeight - headerHeight - optionsHeight;
        if (resizeHeight > 0) {
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,resizeHeight);
        	detail.spacer.setLayoutParams(params);
        	detail.spacer.setMinimumHeight(resizeHeight);
        } else {
        	// hide the spacer Layout
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        	detail.spacer.setLayoutParams(params);
        	detail.spacer.setMinimumHeight(0);
        }
        // Lies at or past the threshold in onScrollChanged that ends initialScroll.
        int scrollTarget = detail.headerMaxHeight - detail.screenHeight + detail.headerMinHeight + headerHeight + detail.statusBarHeight;
        
        detail.scrollView.post(new ScrollToRunnable(this,scrollTarget));
	}
}
