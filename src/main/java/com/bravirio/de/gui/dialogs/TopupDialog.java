/*
 * Offers the user a top-up, opening PurchaseSelection on acceptance, and reports the answer to an
 * optional Handler as TOPUP_OK or TOPUP_NOK. Both buttons cancel first. The positive one then
 * starts the purchase screen before posting TOPUP_OK.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.gui.fragments.activities.PurchaseSelection;
import com.bravirio.de.utils.DialogHelper;

public class TopupDialog extends ConfirmDialog implements View.OnClickListener {

	private final Activity activity;
	private final Context appContext;
	private final Handler handler;
	
	public TopupDialog(Activity activity, Handler handler) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.handler = handler;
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
		
        showTwoButtonRes(appContext, R.string.alert_topup_title, R.string.alert_topup_caption, R.string.alert_topup_msg, false, this);

		return this;
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
			case R.id.button_negative:
				
				cancel();
				
				// A null handler is allowed, and the dialog then closes without reporting
				// anything.
				if( handler != null )
					DialogHelper.sendEvent(BusEvent.TOPUP_NOK, handler);
				
				break;
			case R.id.button_positive:
				
				cancel();
				
				// Started from the activity rather than appContext, so no new-task flag is
				// required.
				Intent intent = new Intent(appContext, PurchaseSelection.class);
				activity.startActivity(intent);
				
				if( handler != null )
					DialogHelper.sendEvent(BusEvent.TOPUP_OK, handler);
				
				break;
		}
	}

}
