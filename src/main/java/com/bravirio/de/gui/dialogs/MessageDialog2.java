/*
 * Informational one-button dialog. Its button cancels the dialog and, when finishActivity is true,
 * also finishes the host activity.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;

public class MessageDialog2 extends ConfirmDialog implements View.OnClickListener {

	private final Activity activity;
	private final Context context;

	private final String message;
	private final boolean finishActivity;

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws NullPointerException
	 * here.
	 */
	public MessageDialog2(Activity activity, String message, Boolean finishActivity) {
		super(activity, R.style.StandardDialog);

		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.message = message;
		this.finishActivity = finishActivity;
	}

	public void create() {

		setCancelListener(null, false, false);

		showMessageText(context, R.string.confirm_dialog_information_title, this.message, false, this);

	}

	@Override
	public void onClick(View v) {
		MessageDialog2.this.cancel();
		// Finishing happens in the click handler after cancel(), so only the button path applies
		// it.
		if (finishActivity)
			activity.finish();
	}

}
