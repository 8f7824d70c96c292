/*
 * Confirms a phone number before verification. The button_negative path dismisses the dialog and,
 * when a handler is present, starts NumberVerifyTask on the thread pool. It then posts
 * DIALOG_VERIFY_NUMBER_OK immediately, without waiting for the task. The other button cancels, and
 * onCancel posts DIALOG_VERIFY_NUMBER_NOK when a handler exists.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.task.NumberVerifyTask;

import com.bravirio.de.utils.DialogHelper;

public class VerifyNumberDialog extends ConfirmDialog
    implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Context context;
	private final Handler handler;
	private final String phoneNumber;
	
	public VerifyNumberDialog(Activity activity, Handler handler, String phoneNumber) {
		super(activity, R.style.StandardDialog);
		
		this.context = activity.getApplicationContext();
		this.handler = handler;
		this.phoneNumber = phoneNumber;
	}
 
	public void create() {
        DialogHelper.configureDialog(this, true, true, this);

		// The number is formatted into the HTML resource and then parsed into a Spanned object, so
		// the markup renders.
		showTwoButtonSpannedWithTitle(context, R.string.dialog_verify_title, 
				R.string.dialog_verify_button1, R.string.dialog_verify_button2,
                Html.fromHtml(String.format(context.getResources().getString(R.string.dialog_verify_textview), this.phoneNumber)),
                false, this);

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(handler!= null)
			handler.sendEmptyMessage(BusEvent.DIALOG_VERIFY_NUMBER_NOK.ordinal());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_negative:
			// dismiss rather than cancel, so onCancel does not post the NOK event.
			VerifyNumberDialog.this.dismiss();
			if(handler!=null) {
				AsyncTask<Void, Void, Boolean> task= new NumberVerifyTask(context, handler, phoneNumber);
				// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
				// waiting in the default serial queue.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				// OK signals the user's choice, not the verification result, because it is posted
				// right after the task starts.
				handler.sendEmptyMessage(BusEvent.DIALOG_VERIFY_NUMBER_OK.ordinal());
			}
			break;
			
		case R.id.button_positive:
			VerifyNumberDialog.this.cancel();
			break;
		
		}
	}

}
