/*
 * Shows a WebViewFragment that is handed a URL and POST body from DeviceInfo and the purchase
 * title resource as its arguments. Back presses go to the fragment's handleBack while it is added.
 * The back menu action closes the activity, MESSAGE_DETAILS opens MessageDetail, and any other
 * item returns false. The fragment and its arguments are created only when there is no saved
 * state.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bravirio.de.R;
import com.bravirio.de.core.DeviceInfo;
import com.bravirio.de.core.ExtraKey;
import com.bravirio.de.core.MenuAction;
import com.bravirio.de.gui.fragments.WebViewFragment;
import com.bravirio.de.util.ActivityHelper;

public class WebViewActivityWidgets extends SherlockFragmentActivity {
	private WebViewFragment webViewFragment;

    @Override
	public void onBackPressed() {
		// When there is no fragment, for example after recreation, back is handled by super.
		if (webViewFragment != null && webViewFragment.isAdded()) {
			webViewFragment.handleBack();
		} else {
			super.onBackPressed();
		}
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so it takes effect before any view is
		// created.
		ActivityHelper.applyTheme(this);
    	super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
        	webViewFragment = new WebViewFragment();

        	FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            
            // The fragment gets its inputs as arguments under the ExtraKey names: URL, POST body
            // built with the application context, and a string resource id for the title.
            Bundle b = new Bundle();
			b.putString(ExtraKey.WEBVIEW_URL.toString(), DeviceInfo.getUrl());
			b.putString(ExtraKey.WEBVIEW_POST.toString(), DeviceInfo.buildPostData(this.getApplicationContext()));
			b.putInt(ExtraKey.WEBVIEW_TITLE.toString(), R.string.ab_purchase);
			
        	webViewFragment.setArguments(b);
            
            ft.add(android.R.id.content, webViewFragment).commit();
        }
	}

    @Override
    public void onStart() {
    	super.onStart();
    }

    @Override
    public void onStop() {
    	super.onStop();
    }
    
   @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Starts as handled; only the default branch clears it, so unknown items are reported as
    	// unhandled and the framework may pass them on.
    	boolean result = true;
    	MenuAction action = MenuAction.fromId(item.getItemId());
		switch (action) {
			case BACK_BUTTON:
				finish();
				break;
			case MESSAGE_DETAILS:
		    	startActivity((new Intent(this, MessageDetail.class)));
		    	break;
			default:
				result = false;
		}
		return result;
	}
   
}
