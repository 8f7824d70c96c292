/*
 * Dialog cancel listener that, only when built with finishOnCancel true, sets the FINISH_APP
 * ordinal as the activity result and finishes the activity.
 */
package com.bravirio.de.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.bravirio.de.common.FinishReason;

/**
 * Finishes the activity with the FINISH_APP result when the dialog is
 * cancelled, if requested.
 */
final class FinishOnCancelListener implements
		DialogInterface.OnCancelListener {
	final Activity activity;
	final boolean finishOnCancel;

	FinishOnCancelListener(boolean finishOnCancel, Activity activity) {
		this.finishOnCancel = finishOnCancel;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Any exception from setResult or finish is caught and discarded.
		try {
			if (this.finishOnCancel) {
				this.activity
						.setResult(FinishReason.FINISH_APP.ordinal());
				this.activity.finish();
			}
		} catch (final Exception e) {

		}
	}

}
