/*
 * Tells the user the app must restart. Any click cancels, and onCancel dismisses, sets a
 * RESTART_MAINPAGER result on the hosting activity and finishes it.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.DialogHelper;

public class RestartDialog extends ConfirmDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;
	private final Context appContext;
		
	public RestartDialog(Activity activity) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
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
        showMessageRes(appContext, R.string.registration_dlg_titel, R.string.lblMsgAppRestart, false, this);

		return this;
	}
	
	@Override
	public void onClick(View v) {
		cancel();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
		dismiss();
		
		// Ask the caller to restart the main pager
		activity.setResult(FinishReason.RESTART_MAINPAGER.ordinal());
		activity.finish();
	}

}
