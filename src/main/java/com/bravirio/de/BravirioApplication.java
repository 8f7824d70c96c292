package com.bravirio.de;

import android.app.Application;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.analytics.AnalyticsConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application class: sets up, before the first screen starts, what the screens use and
 * nothing else sets up: the stored preferences, the image loader and the analytics clients.
 */
public class BravirioApplication extends Application {

	/** Read from Kotlin as BravirioApplication.firebaseAnalytics; null until onCreate ran. */
	public static FirebaseAnalytics firebaseAnalytics;
	private static Tracker tracker;

	public static FirebaseAnalytics getFirebaseAnalytics() {
		return firebaseAnalytics;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppPreferences.load(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		tracker = GoogleAnalytics.getInstance(this).newTracker(AnalyticsConfig.TRACKING_ID);
		tracker.setSampleRate(AnalyticsConfig.SAMPLE_RATE);
		AnalyticsTracker.getInstance(this).initMixpanel();
	}
}
