/*
 * When invoked with a Boolean, it hides the full-screen image activity's loadingIndicator whether
 * the value is true or false, then returns Unit.
 */
package com.melvinia.beacon.internal.chat.common;

import android.widget.ProgressBar;

import com.melvinia.beacon.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HideLoadingIndicatorTask extends Lambda implements Function1 {
	final FullScreenImageActivity activity;

	HideLoadingIndicatorTask(FullScreenImageActivity $receiver) {
		super(1);
		this.activity = $receiver;
	}

	@Override
	public Object invoke(Object it) {
		((Boolean) it).booleanValue();
		ProgressBar loadingIndicator = (ProgressBar) this.activity.findViewById(R.id.loadingIndicator);
		// 8 == View.GONE
		loadingIndicator.setVisibility(8);
		return Unit.INSTANCE;
	}
}
