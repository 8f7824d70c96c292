package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.analytics.AnalyticsEvent;
import com.bravirio.de.utils.DialogHelper;

public class RatingDialog extends ConfirmDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;
	private final Context appContext;
		
	public RatingDialog(final Activity activity) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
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

		DialogHelper.configureDialog(this,true,true, this);

        showTwoButtonRes(appContext, R.string.rate_title, R.string.rate_plastoo_message, R.string.rate_plastoo_it, false, this);
		
		return this;
	}
	
	@Override
	public void onClick(View v) {
		
		switch( v.getId() ) {
			case R.id.button_negative:
				cancel();
				break;
			case R.id.button_positive:

				AnalyticsEvent ga = new AnalyticsEvent(this.appContext);
				ga.setCategory("Rating");
				ga.setAction("Ok");
				ga.send();

				activity.startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://details?id=com.bravirio.de")));
				// dismiss() instead of cancel() keeps onCancel from logging a cancel event for the
				// same tap.
				dismiss();
				break;
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {

		AnalyticsEvent ga = new AnalyticsEvent(this.appContext);
		ga.setCategory("Rating");
		ga.setAction("Chancel");
		ga.send();

		dismiss();
	}

}
