/*
 * Chooses the tracking ID and the sample rate according to whether the app runs in the live
 * environment.
 */
package com.bravirio.de.utils.analytics;

import app.chat.inject.AppHelpers;

public class AnalyticsConfig {
	public static final String TRACKING_ID = AppHelpers.Helpers.isLiveEnvironment() ? "UA-6318783-10" : "UA-6318783-11";
	public static final int SAMPLE_RATE = AppHelpers.Helpers.isLiveEnvironment() ? 3 : 0;
}
