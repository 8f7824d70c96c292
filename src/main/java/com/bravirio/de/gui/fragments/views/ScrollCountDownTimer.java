/*
 * Animates the close: each tick scrolls to destY plus 9 px per remaining millisecond, so the panel
 * slides down at about 9 px/ms; onFinish then jumps to 0 and clears scrollAnimating.
 */
package com.bravirio.de.gui.fragments.views;

import android.os.CountDownTimer;

class ScrollCountDownTimer extends CountDownTimer {
  	final ContactDetailView detail;

  	ScrollCountDownTimer(ContactDetailView contactDetailView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        detail = contactDetailView;
    }

  	@Override
    public void onFinish() {
        detail.scrollView.scrollTo(0, 0);
		detail.scrollAnimating = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	int destY =  detail.headerMaxHeight - detail.screenHeight;
    	detail.scrollView.scrollTo(0, (int) (millisUntilFinished * 9.0f + destY));
    }
}
