/*
 * Asks the user to confirm deleting one or more elements and reports the answer as a bus event on
 * the caller's Handler. create() hands off to build(), which chooses the singular or plural
 * message from count and shows a two-button layout with this dialog as click listener. onClick
 * sends OK or NOK and then cancels.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.DialogHelper;

public class DeleteElementsDialog extends ConfirmDialog implements View.OnClickListener {

	private final Context appContext;
	private final Handler handler;
	private final int count;
	
	public DeleteElementsDialog(Activity activity, Handler handler, int count) {
		super(activity, R.style.Theme_Dialog);
		this.appContext = activity.getApplicationContext();
		this.handler = handler;
		this.count = count;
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
		
		String msg;
		// A count of 2 or more uses the plural string with the number filled in, so 3 gives the
		// plural text with 3 in it. A count of 1, 0 or below falls back to the singular text.
		if( count > 1 )
			msg = String.format(appContext.getResources().getString(R.string.alert_delete_multi), count);
		else
			msg = appContext.getResources().getString(R.string.alert_delete_one);
		
        showTwoButtonText(appContext, R.string.alert_delete_title, R.string.alert_delete_caption, msg, false, this);
		
		return this;
	}
	
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
			case R.id.button_negative:
				// The handler may be null, in which case a click only closes the dialog.
				if( handler != null )
					DialogHelper.sendEvent(BusEvent.DIALOG_DELETE_ELEMENTS_NOK, handler);
				break;
			case R.id.button_positive:
				if( handler != null )
					DialogHelper.sendEvent(BusEvent.DIALOG_DELETE_ELEMENTS_OK, handler);
				break;
		}
		
		cancel();
	}

}
