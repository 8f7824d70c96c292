/*
 * No-argument callback that shows the loadingIndicator progress bar of the bound full-screen image
 * activity.
 */
package com.melvinia.beacon.internal.chat.common;

import android.widget.ProgressBar;

import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowLoadingIndicatorTask extends Lambda implements Function0 {
	final FullScreenImageActivity activity;

	ShowLoadingIndicatorTask(FullScreenImageActivity $receiver) {
		super(0);
		this.activity = $receiver;
	}

	@Override
	public Object invoke() {
		// The view is looked up on each call rather than cached, so it reflects the activity's
		// current layout.
		ProgressBar loadingIndicator = (ProgressBar) this.activity.findViewById(R.id.loadingIndicator);
		// 0 == View.VISIBLE
		loadingIndicator.setVisibility(0);
		return Unit.INSTANCE;
	}
}
