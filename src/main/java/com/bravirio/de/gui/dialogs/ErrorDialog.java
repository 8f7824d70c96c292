/*
 * One-button error dialog whose constructors differ in how the message is supplied and what
 * happens on cancel. The button cancels the dialog. onCancel then optionally finishes the
 * activity, dismisses, and optionally posts ERROR_DIALOG_CANCELED. finishOnCancel and handler are
 * each set only by their own constructor, so an instance either finishes the activity or notifies
 * the handler, not both.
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

public class ErrorDialog extends ConfirmDialog
    implements View.OnClickListener, DialogInterface.OnCancelListener {
	
	private final Activity activity;
	private final Context context;
	private final String message;
 
    private boolean finishOnCancel = false;
    private Handler handler = null;

	public ErrorDialog(Activity activity, String message) {
		super(activity, R.style.StandardDialog);

		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.message = message;
	}

	public ErrorDialog(Activity activity, int messageId) {
		super(activity, R.style.StandardDialog);

		this.activity = activity;
		this.context = activity.getApplicationContext();
		// The resource id is resolved to text once, at construction, from the application
		// resources.
		this.message = context.getResources().getString(messageId);
	}

	/**
	 * This constructor leaves activity null; finishOnCancel stays false, so onCancel never
	 * dereferences it.
	 */
	public ErrorDialog(Context context, String message) {
		super(context, R.style.StandardDialog);

		this.activity = null;
		this.context = context;
		this.message = message;
	}

	public ErrorDialog(Activity activity, int messageId, Handler handler) {
		super(activity, R.style.StandardDialog);

		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.message = context.getResources().getString(messageId);
		this.handler = handler;
	}

	public ErrorDialog(Activity activity, int messageId, boolean finishOnCancel) {
		super(activity, R.style.StandardDialog);

		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.message = context.getResources().getString(messageId);
		this.finishOnCancel = finishOnCancel;
	}

    public void create() {
        DialogHelper.configureDialog(this, true, true, this);
        showMessageText(context, R.string.confirm_dialog_error_title, message, false, this);
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// The finish request comes before the dismiss, and the handler event comes last.
		if(finishOnCancel)
			activity.finish();
		this.dismiss();
		if(handler!= null)
			DialogHelper.sendEvent(BusEvent.ERROR_DIALOG_CANCELED, handler);
	}

	@Override
	public void onClick(View v) {
		ErrorDialog.this.cancel();
	}
}
