/*
 * Opens the Tapjoy offer wall for a user with a stored id and closes itself once the user comes
 * back. onCreate finishes at once when the user id is blank; otherwise it connects, tags the
 * session with the user id, registers itself as video notifier and shows the offers. The resumed
 * flag tells the first onResume, right after creation, from the later one after leaving the offer
 * wall. That later resume starts background loads of credits and offers and then finishes, while
 * onPause and onResume forward pause and resume to the Tapjoy instance.
 */
package com.bravirio.de.gui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyVideoNotifier;
import com.bravirio.de.core.AppIds;
import com.bravirio.de.core.LanguageSettings;
import com.bravirio.de.net.tasks.FetchOffersTask;
import com.bravirio.de.net.tasks.LoadCreditsTask;
import com.bravirio.de.util.AsyncTaskRunner;
import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.utils.analytics.AnalyticsTracker;
import com.bravirio.de.xml.parsers.XmlHandler;
import com.bravirio.de.xml.parsers.XmlParser;

public class TapjoyActivity extends Activity implements TapjoyVideoNotifier  {
	/**
	 * False until the first onResume has run, so a true value on a later resume means the user has
	 * returned from the offer wall.
	 */
	private boolean resumed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Helpers.isNonBlankText(LanguageSettings.getUserId())) {
			TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
			TapjoyConnect.getTapjoyConnectInstance().setUserID("" + LanguageSettings.getUserId());
			TapjoyConnect.getTapjoyConnectInstance().setVideoNotifier(this);
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		} else {
			finish();
		}
	}	
		
	@Override
	public void onStart () {
		super.onStart();
		
        AnalyticsTracker.trackScreen("Tapjoy");
	}
	
	@Override
	public void onStop () {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, AppIds.APP_ID);
		
		// Returning from the offer wall: refresh data and close.
		if (resumed) {
			TapjoyConnect.getTapjoyConnectInstance().appResume();
			
			XmlParser parser = new XmlParser();
			AsyncTaskRunner.execute(new LoadCreditsTask(null, parser, this), new Void[]{});
			XmlHandler showOneMessage = new XmlHandler();
			AsyncTaskRunner.execute(new FetchOffersTask(this, null, showOneMessage), new Void[]{});
			
			finish();
		}
		// Set only after the check, so the resume that directly follows onCreate does not finish
		// the activity.
		resumed = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TapjoyConnect.getTapjoyConnectInstance().appPause();
	}

	public void videoComplete() {
	}

	public void videoError(int arg0) {
	}

	public void videoStart() {

	}
	
	
	

}
