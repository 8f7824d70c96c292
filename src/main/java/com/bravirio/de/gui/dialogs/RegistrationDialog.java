/*
 * Prompts the user either to register, which starts StartActivity, or to call the number held in
 * message, with a checkbox to stop the prompt. Both buttons end in cancel(). onCancel stores the
 * checkbox under DIALOG_REGISTRATION_CHECKED and finishes the hosting activity. shouldShowAgain()
 * reads the same key so callers can skip showing the dialog.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.StartActivity;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.DialogHelper;

public class RegistrationDialog extends ConfirmDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;
	private final Context appContext;
	private final String message;
	private final SharedPreferences prefs;
	
	public RegistrationDialog(final Activity activity, final String message) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.message = message;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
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

        showTwoButtonRes(appContext, R.string.registration_dlg_titel, R.string.registration_dlg_msg, R.string.lblRegCaption, true, this);
        
        // Restores the box from the saved flag. It defaults to unchecked, so before any save
        // shouldShowAgain() returns true.
        setCheckBoxChecked(prefs.getBoolean("DIALOG_REGISTRATION_CHECKED", false));

		return this;
	}
	
	public boolean shouldShowAgain() {
		return !prefs.getBoolean("DIALOG_REGISTRATION_CHECKED", false);
	}
	
	@Override
	public void onClick(View v) {
		
		switch( v.getId() ) {
			case R.id.button_negative:
				BravirioUtils.makeCall(appContext, message);
				cancel();
				break;
			case R.id.button_positive:
				activity.startActivity(new Intent(appContext, StartActivity.class));
				cancel();
				break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// commit() writes synchronously, so the flag is stored before the activity finishes.
		prefs.edit().putBoolean("DIALOG_REGISTRATION_CHECKED", isCheckBoxChecked()).commit();
		
		dismiss();
		// The hosting activity is finished on each cancel, including right after the positive
		// button has started StartActivity.
		activity.finish();
	}
}
