/*
 * Shows a roaming notice built from an HTML resource whose links become in-app spans, with a call
 * button, a close button and a checkbox. build() fills the HTML with the RoamingInfoKey names and
 * swaps matching URLSpans for RoamingInfoSpan or RoamingSettingsSpan. It then shows the two-button
 * layout and restores the checkbox from DIALOG_ROAMING_CHECKED. On cancel the box state is saved
 * under that key, which shouldShowAgain() reads, and the activity may be finished. The span
 * classes read activity and appContext, which is why those fields are package-visible.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.BravirioUtils;
import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.utils.DialogHelper;

public class RoamingDialog extends ConfirmDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

	final Activity activity;
	final Context appContext;
	
	/**
	 * Forwarded unchanged to showTwoButtonSpannable; nothing else in this class reads it.
	 */
	private final boolean showLinks;
	private final String message;
	private final SharedPreferences prefs;
	/**
	 * When true, onCancel finishes the hosting activity after saving and dismissing.
	 */
	private final boolean exitOnCancel;
	
	public RoamingDialog(final Activity activity, final String message, final boolean showLinks, final boolean exitOnCancel) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.message = message;
		this.showLinks = showLinks;
		this.exitOnCancel = exitOnCancel;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
	}
	
	/**
	 * Returns true until the user cancels with the box ticked. A later cancel with the box cleared
	 * makes it return true again.
	 */
	public boolean shouldShowAgain() {
		return !prefs.getBoolean("DIALOG_ROAMING_CHECKED", false);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
		// The flag is saved before dismissing and before any finish(). commit() blocks until it is
		// written.
		prefs.edit().putBoolean("DIALOG_ROAMING_CHECKED", isCheckBoxChecked()).commit();
		dismiss();
		
		if( exitOnCancel )
			activity.finish();
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
			case R.id.button_negative:
				// Dials message and then cancels, so the checkbox is saved as on any other close.
				BravirioUtils.makeCall(appContext, message);
				cancel();
				break;
			case R.id.button_positive:
				cancel();
				break;
		}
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

        // Uses the same HTML resource as MarketInfoDialog, and RoamingInfoKey has the same
        // constant names, so the text is identical and only the spans and buttons differ.
        String html = String.format(appContext.getResources().getString(R.string.dlg_accept_attribute_reason_html), RoamingInfoKey.TOOVOIP_MARKET.toString(), RoamingInfoKey.SETTINGS.toString());
        Spanned res = Html.fromHtml(html);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(res);
        URLSpan urls[] = spannableString.getSpans(0, res.length(), URLSpan.class);
        for(URLSpan span : urls) {
        	if( Helpers.isNotBlank(span.getURL()) )
        	{
        		// The market key is tested first, so a URL containing both names gets
        		// RoamingInfoSpan. Start, end and flags are read before removeSpan because a
        		// removed span has no position.
        		if( span.getURL().contains(RoamingInfoKey.TOOVOIP_MARKET.toString()) )
        		{
		            int start = spannableString.getSpanStart(span);
		            int end = spannableString.getSpanEnd(span);
		            int flags = spannableString.getSpanFlags(span);
		            RoamingInfoSpan clickable = new RoamingInfoSpan(this);
		            spannableString.setSpan(clickable, start, end, flags);
		            spannableString.removeSpan(span);
        		}
        		else if( span.getURL().contains(RoamingInfoKey.SETTINGS.toString()) )
        		{
        			int start = spannableString.getSpanStart(span);
		            int end = spannableString.getSpanEnd(span);
		            int flags = spannableString.getSpanFlags(span);
		            RoamingSettingsSpan clickable = new RoamingSettingsSpan(this);
		            spannableString.setSpan(clickable, start, end, flags);
		            spannableString.removeSpan(span);
        		}
        	}
        }
        
        showTwoButtonSpannable(appContext, R.string.dlg_accept_attribute_reason_title, R.string.dlg_accept_attribute_call_us, spannableString, showLinks, this);
        
        // Restores the saved choice; with nothing saved the box starts unchecked.
        setCheckBoxChecked(prefs.getBoolean("DIALOG_ROAMING_CHECKED", false));

		return this;
	}
	
	/**
	 * These are matched inside link URLs through toString(), which returns the constant's declared
	 * name.
	 */
	public enum RoamingInfoKey {
		TOOVOIP_MARKET,
		SETTINGS
	}
}
