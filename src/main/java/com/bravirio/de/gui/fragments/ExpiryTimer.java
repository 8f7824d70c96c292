/*
 * Count-down timer that slides an FPurchaseSelection container up out of view. Each tick offsets
 * the container by the remaining milliseconds. Finishing pins it fully hidden, makes the panel
 * invisible, swaps the collapse and expand buttons, and clears the shared isAnimating flag.
 */
package com.bravirio.de.gui.fragments;

import android.os.CountDownTimer;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class ExpiryTimer extends CountDownTimer {
	
	final FPurchaseSelection selection;

	ExpiryTimer(FPurchaseSelection selection, long panelExpirationMillis, long countDownInterval) {
		super(panelExpirationMillis, countDownInterval);
		this.selection = selection;
	}

	@Override
	public void onFinish() {
		ViewHelper.setTranslationY(selection.slidingContainer, -selection.panelHeight);
		selection.panelLayout.setVisibility(View.INVISIBLE);
		selection.collapseButton.setVisibility(View.GONE);
		selection.expandButton.setVisibility(View.VISIBLE);
		selection.isAnimating = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Remaining milliseconds are used directly as pixels. With panelHeight 300 and 120 ms
		// left, the offset is 120 - 300 = -180, nearing -300 at zero. onFinish sets -300 exactly
		// because the last tick need not land on zero.
		ViewHelper.setTranslationY(selection.slidingContainer, millisUntilFinished - selection.panelHeight);
	}
}
