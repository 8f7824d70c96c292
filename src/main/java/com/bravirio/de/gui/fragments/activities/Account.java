/*
 * Hosts the account settings screen. On a fresh start it adds an AccountSettingsFragment to the
 * content area; on recreation it looks up the fragment the system restored, so the field always
 * refers to the one on screen. A back press first lets that fragment close an open section and
 * only leaves the activity when nothing was closed. The action bar has one support item whose id
 * is the SUPPORT ordinal, which onOptionsItemSelected maps back in order to open Support with the
 * account's details; any other item goes to UiUtils.handleMenuItem.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.AccountSettingsFragment;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

/**
 * This Activity inflates the AccountSettingsFragment
 * 
 * 
 */
public class Account extends BaseActivity {

  /**
   * Set on both onCreate paths; when it is null or not added, back presses go straight to the
   * default handling.
   */
  private AccountSettingsFragment accountFragment;

  @Override
  public void onBackPressed() {
    // The fragment's section is only asked to close once the fragment is known to be attached; a
    // true result means the press was used up.
    if ((accountFragment != null) && accountFragment.isAdded() && accountFragment.viewHolder.closeOpenSection()) {
      return;
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    UiUtils.getSavedTheme(this);
    super.onCreate(savedInstanceState);

    // After recreation the fragment manager restores the fragment itself, so adding another here
    // would put a second copy on screen.
    if (savedInstanceState == null) {
      accountFragment = new AccountSettingsFragment();
      final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
      fragmentManager.add(android.R.id.content, accountFragment);
      fragmentManager.commit();
    } else {
      accountFragment = (AccountSettingsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    final Drawable refreshMenuItem = this.getResources().getDrawable(R.drawable.ic_support);
    // SRC_IN with opaque white keeps the icon's shape but paints every visible pixel white.
    refreshMenuItem.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    // The item id is the enum ordinal so MenuAction.fromIndex can turn it back into SUPPORT; 2 is
    // MenuItem.SHOW_AS_ACTION_ALWAYS.
    menu.add(0, MenuAction.SUPPORT.ordinal(), 0, getString(R.string.SUPPORT_TITLE)).setIcon(refreshMenuItem).setShowAsAction(2);
    return !false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final MenuAction menuAction = MenuAction.fromIndex(item.getItemId());
    final boolean retval;
    switch (menuAction) {
      case SUPPORT: {
        final Intent intent = new Intent(this.getApplicationContext(), Support.class);
        intent.putExtra(IntentExtra.SUPPORT_OPENED_FROM.toString(), FeedbackReason.ACCOUNT_CHANGED.toString());
        // Prefix and number are joined without a separator, e.g. "49" and "301234" give
        // "49301234".
        intent.putExtra(IntentExtra.SUPPORT_CLI.toString(), AppPreferences.getCliPrefix() + AppPreferences.getCli());
        intent.putExtra(IntentExtra.SUPPORT_EMAIL.toString(), AppPreferences.getEmail());
        intent.putExtra(IntentExtra.ERROR_IP_ADDRESS.toString(), BravirioUtils.getLocalIpAddress());
        this.startActivity(intent);
        retval = true;
        break;
      }
      default: {
        // Anything other than SUPPORT, such as a navigation item, is decided by the shared
        // handler, and its result is returned as is.
        retval = UiUtils.handleMenuItem(this, item);
        break;
      }
    }

    return retval;
  }

  @Override
  public void onStart() {
    super.onStart();
    AnalyticsTracker.trackScreen("Account");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

}
