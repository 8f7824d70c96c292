/*
 * One-button error dialog about a wrong SMS number. The button cancels it, and onCancel posts
 * WRONG_SMS_NUMBER to the handler when one was given, so the receiver hears of every close that
 * goes through cancel.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;

import com.bravirio.de.utils.DialogHelper;

public class WrongSmsNumberDialog extends ConfirmDialog
		implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Context context;
	private final Handler handler;

	public WrongSmsNumberDialog(Activity activity, Handler handler) {
		super(activity, R.style.StandardDialog);

		this.context = activity.getApplicationContext();
		this.handler = handler;
	}

	public void create() {

		DialogHelper.configureDialog(this, true, true, this);

		showMessageRes(context, R.string.confirm_dialog_error_title,
				R.string.dialog_wrong_sms_number, false, this);

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (handler != null)
			DialogHelper.sendEvent(BusEvent.WRONG_SMS_NUMBER, handler);
	}

	@Override
	public void onClick(View v) {
		// The button goes through cancel rather than dismiss so that the handler event fires.
		WrongSmsNumberDialog.this.cancel();
	}
}
