/*
 * Clickable span used by RoamingDialog. It opens the Settings activity from the dialog's activity
 * and then cancels the dialog, so RoamingDialog's cancel handling runs just as it does for its
 * buttons.
 */
package com.bravirio.de.gui.dialogs;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravirio.de.gui.fragments.activities.Settings;

class RoamingSettingsSpan extends ClickableSpan {

	 final RoamingDialog dialog;
	 
	 RoamingSettingsSpan(RoamingDialog dialog) {
		 super();
		 this.dialog = dialog;
	 }
	
	 @Override
	 public void onClick(View widget) {
         dialog.activity.startActivity(new Intent(dialog.appContext, Settings.class));
	     dialog.cancel();
	 }
}
