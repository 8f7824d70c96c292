/*
 * Hosts the news feed: on a fresh start it adds a NewsfeedFragment to the content area and clears
 * the notification posted under id 4324343. Neither step repeats on recreation, because the
 * fragment manager restores the fragment itself. onStart reports the screen to analytics as
 * "AppNewsfeed".
 */
package com.bravirio.de.gui.fragments.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.NewsfeedFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

/**
 * The Activity class that inflates the NewsfeedFragment and encloses it.
 * 
 * 
 */
public class AppNewsfeed extends BaseActivity {

  static {
    AppNewsfeed.class.getName();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    UiUtils.getSavedTheme(this);
    super.onCreate(savedInstanceState);

    // Only on first creation; a restored fragment is already in place, and the notification has
    // already been cleared.
    if (savedInstanceState == null) {
      final NewsfeedFragment newsfeedFragment = new NewsfeedFragment();
      final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
      fragmentManager.add(android.R.id.content, newsfeedFragment);
      fragmentManager.commit();

      final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
      // Cancelling an id that has no notification showing has no effect, so opening the screen
      // without one is harmless.
      notificationManager.cancel(4324343);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    AnalyticsTracker.trackScreen("AppNewsfeed");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

}
