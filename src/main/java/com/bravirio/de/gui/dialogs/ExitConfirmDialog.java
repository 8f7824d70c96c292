/*
 * Offers either to call the number held in message or to close, and cancelling may also finish the
 * hosting activity. build() hands this dialog to DialogHelper and shows two buttons whose labels
 * come from resources. onClick either just cancels, or places the call first and then cancels.
 * onCancel handles the result.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.DialogHelper;

public class ExitConfirmDialog extends ConfirmDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;
	private final Context appContext;
	private final String message;
	private final boolean exitOnCancel;
	
	public ExitConfirmDialog(final Activity activity, final String message, final boolean exitOnCancel) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.message = message;
		this.exitOnCancel = exitOnCancel;
	}

	/**
	 * Callers prepare this dialog with create() before show(); it runs build().
	 */
	@Override
	public void create() {
		build();
	}

	public Dialog build() {

		DialogHelper.configureDialog(this,true,true, this);

        showTwoButtonRes(appContext, R.string.afterTheExitPopUp, R.string.call_us, R.string.callBack, false, this);
		
		return this;
	}
	
	@Override
	public void onClick(View v) {
		
		switch( v.getId() ) {
			case R.id.button_positive:
				cancel();
				break;
			case R.id.button_negative:
				// The negative button dials message before the dialog closes.
				BravirioUtils.makeCall(appContext, message);
				cancel();
				break;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		// With exitOnCancel false the hosting activity is finished after the dialog; with true it
		// stays open.
		if( !exitOnCancel )
			activity.finish();
	}

}
