package com.bravirio.de.utils;

import android.content.DialogInterface;

/**
 * Cancels the currently shown dialog, if any.
 */
final class CancelDialogListener implements
		DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Checked first so cancel is never called when no dialog is showing.
		if (AppUtils.isDialogShowing()) {
			AppUtils.currentDialog.cancel();
		}
	}
}
