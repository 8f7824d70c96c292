/*
 * Asks the user to confirm a new email address and reports the answer to a Handler using BusEvent
 * ordinals as message codes. The button_negative path posts CHANGE_EMAIL_ADDRESS_OK with the email
 * as the message object. The other button cancels, and onCancel posts CHANGE_EMAIL_ADDRESS_NOK, so
 * any cancel counts as a refusal.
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

public class ChangeEmailDialog extends ConfirmDialog
    implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Context context;
	private final Handler handler;
	private final String email;
	
	public ChangeEmailDialog(Activity activity, Handler handler, String email) {
		super(activity, R.style.StandardDialog);
		
		this.context = activity.getApplicationContext();
		this.handler = handler;
		this.email= email;
	}
 
	public void create() {
        DialogHelper.configureDialog(this, true, true, this);
		showTwoButtonText(context, R.string.change_email_title, 
				R.string.change_email_ok,
                String.format(context.getResources().getString(R.string.change_email_message), email), false, this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.sendEmptyMessage(BusEvent.CHANGE_EMAIL_ADDRESS_NOK.ordinal());
		ChangeEmailDialog.this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_negative:
				handler.sendMessage(handler.obtainMessage(BusEvent.CHANGE_EMAIL_ADDRESS_OK.ordinal(), email));
				// dismiss instead of cancel, so onCancel does not also post the NOK event after
				// the OK one.
				ChangeEmailDialog.this.dismiss();
				break;
			
		case R.id.button_positive:
			ChangeEmailDialog.this.cancel();
			break;
		
		}
	}

}
