/*
 * Count-down timer that slides an FPurchaseSelection container down into place. On finish it shows
 * the collapse button, hides the expand button and clears isAnimating, mirroring ExpiryTimer.
 */
package com.bravirio.de.gui.fragments;

import android.os.CountDownTimer;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class RevealTimer extends CountDownTimer {
	
	final FPurchaseSelection selection;
	
	RevealTimer(final FPurchaseSelection selection, long startSeconds, long countDownInterval) {
		super(startSeconds, countDownInterval);
		this.selection = selection;
	}

	@Override
	public void onFinish() {
		ViewHelper.setTranslationY(selection.slidingContainer, 0);
		selection.collapseButton.setVisibility(View.VISIBLE);
		selection.expandButton.setVisibility(View.GONE);
		selection.isAnimating = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The offset is minus the remaining milliseconds; for example, 200 ms left gives -200,
		// nearing 0. onFinish then sets 0 exactly.
		ViewHelper.setTranslationY(selection.slidingContainer, -millisUntilFinished);
	}
}
