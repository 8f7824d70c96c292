/*
 * Shows an explanatory HTML message whose links are turned into in-app click handlers. build()
 * fills the HTML resource with the two MarketInfoKey names and parses it into spans. Each URLSpan
 * naming a key is swapped for a MarketInfoSpan or MarketSettingsSpan over the same range with the
 * same flags, so a tap opens a screen rather than a URL. The span classes read activity and
 * appContext, which is why those fields are package-visible.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import app.chat.inject.AppHelpers.Helpers;

public class MarketInfoDialog extends ConfirmDialog implements View.OnClickListener {

	final Activity activity;
	final Context appContext;
		
	public MarketInfoDialog(Activity activity) {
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
		
		setCancelListener(null, true, true);

        // The two %s placeholders receive the constant names TOOVOIP_MARKET and SETTINGS. Links
        // whose href contains one of those names are the ones rewritten below.
        String html = String.format(appContext.getResources().getString(R.string.dlg_accept_attribute_reason_html), MarketInfoKey.TOOVOIP_MARKET.toString(), MarketInfoKey.SETTINGS.toString());
        Spanned res = Html.fromHtml(html);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(res);
        // The array is taken once before any edits, so adding and removing spans inside the loop
        // does not change what is iterated.
        URLSpan urls[] = spannableString.getSpans(0, res.length(), URLSpan.class);
        for(URLSpan span : urls) {
        	if( Helpers.isNotBlank(span.getURL()) )
        	{
        		// The market key is tested first, so a URL containing both names gets
        		// MarketInfoSpan. Start, end and flags are read before removeSpan because a
        		// removed span no longer has a position.
        		if( span.getURL().contains(MarketInfoKey.TOOVOIP_MARKET.toString()) )
        		{
		            int start = spannableString.getSpanStart(span);
		            int end = spannableString.getSpanEnd(span);
		            int flags = spannableString.getSpanFlags(span);
		            MarketInfoSpan clickable = new MarketInfoSpan(this);
		            spannableString.setSpan(clickable, start, end, flags);
		            spannableString.removeSpan(span);
        		}
        		else if( span.getURL().contains(MarketInfoKey.SETTINGS.toString()) )
        		{
        			int start = spannableString.getSpanStart(span);
		            int end = spannableString.getSpanEnd(span);
		            int flags = spannableString.getSpanFlags(span);
		            MarketSettingsSpan clickable = new MarketSettingsSpan(this);
		            spannableString.setSpan(clickable, start, end, flags);
		            spannableString.removeSpan(span);
        		}
        	}
        }

        showMessageSpannable(appContext, R.string.dlg_accept_attribute_reason_title, spannableString, false, this);
        
		return this;
	}
	
	@Override
	public void onClick(View v) {

		cancel();
	}
	
	/**
	 * These are matched through toString(), which for an enum constant is its declared name.
	 */
	public enum MarketInfoKey {
		TOOVOIP_MARKET,
		SETTINGS
	}
	
}
