/*
 * Dialog type that does nothing: isAvailable always returns false, and the protected constructor
 * passes a null context and theme 0 to ConfirmDialog. Its button cancels, and its cancel handler
 * dismisses.
 */
package com.bravirio.de.gui.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.bravirio.de.gui.dialogs2.ConfirmDialog;

public class PlaceholderDialog extends ConfirmDialog
		implements View.OnClickListener, DialogInterface.OnCancelListener {

	public static boolean isAvailable() {
		return false;
	}

	protected PlaceholderDialog() {
		super(null, 0);
	}

	@Override
	public void onClick(View v) {
		cancel();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismiss();
	}
	
}
