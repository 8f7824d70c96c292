package com.bravirio.de.gui.dialogs;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravirio.de.gui.fragments.activities.OtherAppInfo;

/**
 * Link span for the TOOVOIP_MARKET link: opens the companion app info (OtherAppInfo, tracked as
 * "toovoip info") and then closes the owning dialog through its package-private fields.
 */
class MarketInfoSpan extends ClickableSpan {

	 final MarketInfoDialog dialog;
	 
	 MarketInfoSpan(MarketInfoDialog dialog) {
		 super();
		 this.dialog = dialog;
	 }
	
	 @Override
	 public void onClick(View widget) {
         dialog.activity.startActivity(new Intent(dialog.appContext, OtherAppInfo.class));
	     dialog.cancel();
	 }
}
