/*
 * Shows a fixed title and message from string resources. create() runs build(), and the positive
 * button closes the dialog with dismiss(), which does not trigger any cancel listener.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;

public class MessageDialog extends ConfirmDialog implements View.OnClickListener {

	private final Context appContext;
	
	public MessageDialog(Activity activity, Handler handler) {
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

        showMessageRes(appContext, R.string.lblRateTitle, R.string.lblMsgButtonRefresh, false, this);
		
		return this;
	}
	
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
			// Clicks from any other view are ignored and leave the dialog open.
			case R.id.button_positive:
				dismiss();
				break;
		}
	}

}
