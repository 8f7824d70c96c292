/*
 * Shows a fixed account title and body from string resources. create() runs build(), and any click
 * reaching onClick cancels the dialog.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;

public class InfoDialog extends ConfirmDialog implements View.OnClickListener {


	private final Context appContext;
	
	public InfoDialog(Activity activity) {
		super(activity, R.style.Theme_Dialog);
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
		
		setCancelListener(null, true, true);
		
        showMessageRes(appContext, R.string.dlg_account_title, R.string.dlg_account_body, false, this);
		
		return this;
	}
	
	@Override
	public void onClick(View v) {
		cancel();
	}


}
