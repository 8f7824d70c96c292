/*
 * Builds one analytics event through chained setters and sends it to the application's tracker,
 * optionally also logging a named Firebase event. Category, action and label are plain strings or
 * are read from string resources through the stored Context. Validation throws
 * NullPointerException only outside the live environment, except that send and sendNamed reject a
 * blank action in every environment.
 */
package com.bravirio.de.utils.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravirio.de.BravirioApplication;

import app.chat.inject.AppHelpers;

public class AnalyticsEvent {
	private final Context context;
	public String category;
	public String action;
	/**
	 * Sent with every hit, and no method here changes it, so callers assign it directly or -1 goes
	 * out.
	 */
	public long value = -1L;
	public String label = null;

	/**
	 * The null check runs only outside the live environment; in live builds a null context is
	 * stored as it is.
	 */
	public AnalyticsEvent(Context context) throws NullPointerException {
		if (!AppHelpers.Helpers.isLiveEnvironment() && context == null)
			throw new NullPointerException("Cannot create Analytics event without Context");
		this.context = context;
	}

	public AnalyticsEvent setCategory(final String category) throws NullPointerException {
		if (!AppHelpers.Helpers.isLiveEnvironment() && AppHelpers.Helpers.isBlank(category))
			throw new NullPointerException("Analytics category cannot be null");
		this.category = category;
		return this;
	}

	public AnalyticsEvent setAction(final String action) throws NullPointerException {
		if (!AppHelpers.Helpers.isLiveEnvironment() && AppHelpers.Helpers.isBlank(action))
			throw new NullPointerException("Analytics action cannot be null");
		this.action = action;
		return this;
	}

	public AnalyticsEvent setCategoryRes(final int categoryResId) throws NullPointerException {
		category = context.getString(categoryResId);
		if (!AppHelpers.Helpers.isLiveEnvironment() && AppHelpers.Helpers.isBlank(category))
			throw new NullPointerException("Analytics category cannot be null");
		return this;
	}

	public AnalyticsEvent setActionRes(final int actionResId) throws NullPointerException {
		action = context.getString(actionResId);
		if (!AppHelpers.Helpers.isLiveEnvironment() && AppHelpers.Helpers.isBlank(action))
			throw new NullPointerException("Analytics action cannot be null");
		return this;
	}

	public AnalyticsEvent setLabelRes(final int labelResId) {
		label = context.getString(labelResId);
		return this;
	}

	/**
	 * Appends each given string to any existing label, separated by "; ". With label null,
	 * addLabel("a", "b") gives "a; b", and a later addLabel("c") gives "a; b; c". A null array
	 * leaves the label unchanged.
	 */
	public AnalyticsEvent addLabel(final String... label) {
		if (label == null)
			return this;

		for (final String l : label) {
			if (this.label == null) {
				this.label = l;
			} else {
				this.label = this.label + "; " + l;
			}
		}
		return this;
	}

	public boolean send() throws NullPointerException {
		// Because && binds tighter than ||, a blank category is rejected only outside the live
		// environment, while a blank action is rejected everywhere.
		if ((!AppHelpers.Helpers.isLiveEnvironment() && AppHelpers.Helpers.isBlank(category)) || AppHelpers.Helpers.isBlank(action))
			throw new NullPointerException("Cannot create Analytics event without category and action");

		final Tracker tracker = BravirioApplication.getTracker();
		// With a tracker the event is sent, logged locally, and true is returned; without one it
		// is only logged and false is returned.
		if (tracker != null) {
			tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
			AppHelpers.Helpers.logAnalyticsEvent(category, action, label, value);

			return true;
		} else {
			AppHelpers.Helpers.logAnalyticsEvent(category, action, label, value);
		}
		return false;
	}

	/**
	 * Sends the same hit as send but skips the local log. It then logs eventName to Firebase with
	 * an empty Bundle whether or not the tracker exists, so the return value reports only whether
	 * the tracker was present.
	 */
	public boolean sendNamed(final String eventName) throws NullPointerException {
		if ((!AppHelpers.Helpers.isLiveEnvironment() && AppHelpers.Helpers.isBlank(category)) || AppHelpers.Helpers.isBlank(action))
			throw new NullPointerException("Cannot create Analytics event without category and action");

		final Tracker tracker = BravirioApplication.getTracker();
		if (tracker != null) {
			tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());

			final FirebaseAnalytics fa = BravirioApplication.getFirebaseAnalytics();
			if (fa != null) {
				fa.logEvent(eventName, new Bundle());
			}
			return true;
		} else {
			final FirebaseAnalytics fa = BravirioApplication.getFirebaseAnalytics();
			if (fa != null) {
				fa.logEvent(eventName, new Bundle());
			}
			return false;
		}
	}
}
