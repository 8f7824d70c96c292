/*
 * No-argument callback that makes FullScreenImageActivity's loadingIndicator visible and returns
 * Unit.
 */
package com.melvinia.beacon.internal.chat.common;

import android.widget.ProgressBar;

import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowLoadingIndicator extends Lambda implements Function0 {
	final FullScreenImageActivity activity;

	ShowLoadingIndicator(FullScreenImageActivity fullScreenImageActivity) {
		super(0);
		this.activity = fullScreenImageActivity;
	}

	@Override
	public Object invoke() {
		// If the layout has no loadingIndicator, findViewById returns null and setVisibility
		// throws.
		ProgressBar loadingIndicator = (ProgressBar) this.activity.findViewById(R.id.loadingIndicator);
		// 0 == View.VISIBLE
		loadingIndicator.setVisibility(0);
		return Unit.INSTANCE;
	}
}
