/*
 * One-argument callback for FullScreenImageActivity that hides the loadingIndicator progress bar.
 * The Boolean argument is unboxed, but its value does not change the outcome.
 */
package com.melvinia.beacon.internal.chat.common;

import android.widget.ProgressBar;

import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HideLoadingIndicator extends Lambda implements Function1 {
	final FullScreenImageActivity activity;

	HideLoadingIndicator(FullScreenImageActivity fullScreenImageActivity) {
		super(1);
		this.activity = fullScreenImageActivity;
	}

	@Override
	public Object invoke(Object object) {
		((Boolean) object).booleanValue();
		// The view is looked up on every call, so the activity's layout must already contain
		// loadingIndicator.
		ProgressBar loadingIndicator = (ProgressBar) this.activity.findViewById(R.id.loadingIndicator);
		// 8 == View.GONE
		loadingIndicator.setVisibility(8);
		return Unit.INSTANCE;
	}
}
