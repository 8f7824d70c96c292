/*
 * Shows a two-button dialog for a locked account. The button_negative path opens the AccountLocked
 * screen, the button_positive path places a call using the message string, and both then cancel
 * the dialog. When onCancel runs it finishes the host activity, so the screen behind the dialog
 * closes as well. create() must be called after construction to configure the dialog and fill in
 * its content.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.gui.fragments.activities.AccountLocked;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

import com.bravirio.de.utils.DialogHelper;

public class AccountLockedDialog extends ConfirmDialog
    implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;
	private final Context context;
	private final String message;
	
	public AccountLockedDialog(Activity activity, String message) {
		super(activity, R.style.StandardDialog);

		this.activity = activity;
		// The application context serves resources and the call helper, while the Activity itself
		// is kept because startActivity and finish must be called on it.
		this.context = activity.getApplicationContext();
		this.message = message;
	}

    public void create() {
        DialogHelper.configureDialog(this, true, true, this);
        showTwoButtonRes(context, R.string.dialog_account_locked_title,
				R.string.dialog_account_locked_continue_button, R.string.dialog_account_locked_contact_button, false, this);
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		AccountLockedDialog.this.activity.finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_negative:
			// The intent is built from the application context but started from the activity.
			Intent accountLockedIntent= new Intent(AccountLockedDialog.this.activity.getApplicationContext(), AccountLocked.class);
			activity.startActivity(accountLockedIntent);
			// cancel rather than dismiss, so the cancel listener path runs and the host activity
			// is finished after the new screen is launched.
			AccountLockedDialog.this.cancel();
			break;
			
		case R.id.button_positive:
			BravirioUtils.makeCall(context, message);
			AccountLockedDialog.this.cancel();
			break;
		
		}
	}
}
