/*
 * Explains why a permission is needed and reports the user's answer to a Handler as
 * PERMISSION_DIALOG_OK or PERMISSION_DIALOG_NOK. The message resource id is resolved to text in
 * the constructor. Before either message is sent, PermissionHelper records the result for
 * requestCode. The positive button dismisses, while the negative button cancels and is answered in
 * onCancel.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.DialogHelper;

public class PermissionDialog extends ConfirmDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Context appContext;
	private final String message;
	private int requestCode = 0;
	private String[] extras = null;
	private Handler handler = null;

	public PermissionDialog(final Activity activity, final int message, Handler handler, String extras[], int requestCode) {
		super(activity, R.style.Theme_Dialog);
		this.appContext = activity.getApplicationContext();
		this.message = appContext.getResources().getString(message);
        this.handler = handler;
		this.extras = extras;
		this.requestCode = requestCode;
	}

	public Dialog build() {

		DialogHelper.configureDialog(this,true,true, this);
        showTwoButtonText(appContext, R.string.verify_statement, R.string.btnCancel, message, false, this);

		return this;
	}
	
	@Override
	public void onClick(View v) {
		
		switch( v.getId() ) {
			case R.id.button_negative:
				cancel();
				break;
			case R.id.button_positive:

				PermissionHelper.showPermissionResult(appContext, requestCode, true);

				// The OK message carries the event ordinal as what, requestCode as arg1 and extras
				// as obj, the same layout as the NOK message, so the receiver can match the answer
				// to its request.
				Message msg = handler.obtainMessage(BusEvent.PERMISSION_DIALOG_OK.ordinal(), requestCode, 0, extras);
				handler.sendMessage(msg);

				// dismiss() rather than cancel() keeps onCancel, and with it a second, negative
				// result, from firing for the same tap.
				dismiss();

				break;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dismiss();
		PermissionHelper.showPermissionResult(appContext, requestCode, false);
		// The NOK message carries requestCode as arg1 and extras as obj.
		Message msg = handler.obtainMessage(BusEvent.PERMISSION_DIALOG_NOK.ordinal(), requestCode, 0, extras);
		handler.sendMessage(msg);
	}

}
