/*
 * Top-up prompt with a checkbox whose state is stored in default shared preferences under
 * DIALOG_TOPUP_CHECKED. create() restores the checkbox from that key and onCancel writes it back.
 * isNotChecked lets callers test the saved value before showing the dialog. One button opens
 * PurchaseSelection and the other places a call with the message string. Both go through cancel,
 * so the checkbox is always saved, and finishOnCancel decides whether the host activity closes.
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
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.gui.fragments.activities.PurchaseSelection;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

import com.bravirio.de.utils.DialogHelper;

public class TopupDialog2 extends ConfirmDialog
    implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;
	private final Context context;

	private final String message;
    private final boolean cancelable;
    private final boolean finishOnCancel;
	
    private final SharedPreferences prefs;

	public TopupDialog2(Activity activity, String message, boolean cancelable, boolean finishOnCancel) {
		super(activity, R.style.StandardDialog);
		
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.message = message;
        this.cancelable = cancelable;
        this.finishOnCancel = finishOnCancel;
        
        prefs= PreferenceManager.getDefaultSharedPreferences(context);
	}
 
	public void create() {

		DialogHelper.configureDialog(this, true, true, this);

		showTwoButtonRes(context, R.string.dialog_topup_title, 
				R.string.dialog_topup_button1, R.string.dialog_topup_button2, cancelable, this);

        setCheckBoxChecked(prefs.getBoolean("DIALOG_TOPUP_CHECKED", false));
        
	}

    /**
     * Reads the persisted value, not the live checkbox. While the key is absent it defaults to
     * false, so this returns true.
     */
    public boolean isNotChecked() {
        return !prefs.getBoolean("DIALOG_TOPUP_CHECKED", false);
    }

	@Override
	public void onCancel(DialogInterface dialog) {
        // commit writes synchronously, so the value is stored before the activity may be finished
        // below.
        prefs.edit().putBoolean("DIALOG_TOPUP_CHECKED", this.isCheckBoxChecked()).commit();

		TopupDialog2.this.dismiss();
		if(finishOnCancel)
			activity.finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_negative:
			// cancel runs onCancel first, which saves the checkbox and, if finishOnCancel is set,
			// requests finish before the purchase screen is started.
			TopupDialog2.this.cancel();
			Intent intent= new Intent(context, PurchaseSelection.class);
			activity.startActivity(intent);
			break;
			
		case R.id.button_positive:

			BravirioUtils.makeCall(context, message);
			TopupDialog2.this.cancel();
			
			break;
		
		}
	}

}
