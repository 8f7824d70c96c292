/*
 * Sends screen views and push-notification events through the application's shared tracker. The
 * screen methods set a screen name on that shared tracker, send one hit and clear the name again,
 * so the name is not left set for later hits. Push tracking builds an AnalyticsEvent from intent
 * extras.
 */
package com.bravirio.de.utils.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.bravirio.de.BravirioApplication;
import com.bravirio.de.common.IntentExtra;

import app.chat.inject.AppHelpers;

public class AnalyticsTracker {
	static {
		AnalyticsTracker.class.getName();
	}

	/**
	 * Clearing the name afterwards keeps later hits on the shared tracker from being attributed to
	 * this screen.
	 */
	public static void trackCampaignScreen(final Uri uri, final String screenName) {
		BravirioApplication.getTracker().setScreenName(screenName);
		BravirioApplication.getTracker().send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(uri.toString()).build());

		// Clear the screen name field when we're done.
		BravirioApplication.getTracker().setScreenName(null);
	}

	public static void trackScreen(final String screenName) {
		BravirioApplication.getTracker().setScreenName(screenName);
		BravirioApplication.getTracker().send(new HitBuilders.ScreenViewBuilder().build());

		// Clear the screen name field when we're done.
		BravirioApplication.getTracker().setScreenName(null);
	}

	public static void trackPushNotification(final Context context, final Intent intent) {
		if (intent == null || intent.getExtras() == null) {
			return;
		}

		final Bundle extras = intent.getExtras();
		final AnalyticsEvent analyticsEvent = new AnalyticsEvent(context);
		// An event is sent only when the category, action and label extras are all non-blank; if
		// any one is missing, tracking is skipped silently. Exceptions from send are printed
		// rather than thrown.
		if (AppHelpers.Helpers.isNotBlank(extras.getString(IntentExtra.GA_PUSH_CATEGORY.toString()))) {
			analyticsEvent.setCategory(extras.getString(IntentExtra.GA_PUSH_CATEGORY.toString()));
			if (AppHelpers.Helpers.isNotBlank(extras.getString(IntentExtra.GA_PUSH_ACTION.toString()))) {
				analyticsEvent.setAction(extras.getString(IntentExtra.GA_PUSH_ACTION.toString()));
				if (AppHelpers.Helpers.isNotBlank(extras.getString(IntentExtra.GA_PUSH_LABEL.toString()))) {
					analyticsEvent.addLabel(extras.getString(IntentExtra.GA_PUSH_LABEL.toString()));

					try {
						analyticsEvent.send();
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
