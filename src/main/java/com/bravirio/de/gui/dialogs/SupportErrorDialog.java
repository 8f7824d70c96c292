/*
 * Reports an error code and offers to open the Support screen with that code and the stored
 * contact details. build() appends the code in parentheses to the body text. The positive button
 * only cancels. The negative button cancels and then starts Support with extras for the error
 * code, the opening reason, the full number and the email.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.gui.fragments.activities.Support;
import com.bravirio.de.utils.DialogHelper;

public class SupportErrorDialog extends ConfirmDialog implements View.OnClickListener {

	private final Activity activity;
	private final Context appContext;
	private final String errorCode;
	
	public SupportErrorDialog(Activity activity, String errorCode) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.errorCode = errorCode;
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
		
		// Produces the body text followed by the code in parentheses, so an errorCode of E42 ends
		// the message with (E42). appendAll receives the builder plus the two remaining parts.
		final String msg = DialogHelper.appendAll(new StringBuilder().append(appContext.getString(R.string.dlg_support_error_body)).append(" ("), errorCode, ")");
		
        showTwoButtonText(appContext, R.string.feedback_error_title, R.string.call_us, msg, false, this);

		return this;
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
			case R.id.button_positive:
				cancel();
				break;
			case R.id.button_negative:
				// The dialog is closed before Support starts, so it is not left over the activity
				// when the user returns.
				cancel();
				
				Intent support = new Intent(appContext, Support.class);
				support.putExtra(IntentExtra.ERROR_CODE.toString(), errorCode);
				// SEND_SMS_ERROR is sent as the opening reason whatever errorCode holds.
				support.putExtra(IntentExtra.SUPPORT_OPENED_FROM.toString(), FeedbackReason.SEND_SMS_ERROR.toString());
				// The stored prefix and the stored number are joined as strings, so a prefix of 49
				// and a number of 301234 give 49301234.
				support.putExtra(IntentExtra.SUPPORT_CLI.toString(), AppPreferences.getCliPrefix() + AppPreferences.getCli());
				support.putExtra(IntentExtra.SUPPORT_EMAIL.toString(), AppPreferences.getEmail());
				activity.startActivity(support);
				break;
		}
	}

}
