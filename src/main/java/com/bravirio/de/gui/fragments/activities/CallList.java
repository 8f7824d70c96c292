/*
 * Hosts the call history: it adds a CallListFragment on a fresh start, or finds the restored one,
 * and routes back presses, menu actions and permission results to it. While the fragment's
 * selection bar is visible, back leaves selection mode instead of closing. The menu always offers
 * delete and offers refresh only when a CLI is stored; delete enters selection mode only when the
 * list has groups. Any other menu item finishes the activity. onStart sets the current screen to
 * "Callhistory" and tracks it as "Call List".
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.chat.inject.AppHelpers;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.CallListFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

/**
 * The Activity that inflates the CallListFragment
 * 
 * 
 */
public class CallList extends BaseActivity {

  static {
    CallList.class.getSimpleName();
  }
  /**
   * Kept so back handling, the menu and permission results can reach the fragment; each use checks
   * that it is non-null and attached.
   */
  private CallListFragment callListFragment;
  
  @Override
  public void onBackPressed() {
    // The selection bar's visibility is what tells selection mode is active, so one back press
    // leaves that mode and a second one closes the screen.
    if (callListFragment != null && callListFragment.isAdded() && callListFragment.selectionBar.getVisibility() == View.VISIBLE) {
      callListFragment.setSelectionMode(false);
    }
    else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    UiUtils.getSavedTheme(this);
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      callListFragment = new CallListFragment();
      final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
      fragmentManager.add(android.R.id.content, callListFragment);
      fragmentManager.commit();
    }
    else {
      callListFragment = (CallListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    menu.add(0, MenuAction.DELETE_CALLLIST.ordinal(), 0, getString(R.string.CALL_DELETE_BUTTON)).setIcon(R.drawable.delete_scribble).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // Refresh appears only when AppPreferences.getCli() is neither null nor empty; delete is added
    // regardless.
    if ((AppPreferences.getCli() != null) && (!AppPreferences.getCli().isEmpty())) {
      menu.add(0, MenuAction.REFRESH_CALLLIST.ordinal(), 0, getString(R.string.ACCOUNT_OPTION_REFRESH)).setIcon(R.drawable.refresh_scribble).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final MenuAction menuAction = MenuAction.fromIndex(item.getItemId());
    final boolean retval;

    switch (menuAction) {
      case REFRESH_CALLLIST: {
        retval = true;
        if ((callListFragment != null) && callListFragment.isAdded()) {
          // Only reaches the fragment when it is attached; otherwise the press is still reported
          // as handled.
          callListFragment.syncCallList(true);
        }
        break;
      }

      case DELETE_CALLLIST: {
        retval = true;
        // Selection mode is only entered when the adapter exists and has at least one group, so an
        // empty list ignores delete; groups are collapsed so the selection works on whole groups.
        if ((callListFragment != null) && callListFragment.isAdded() && callListFragment.adapter != null && callListFragment.adapter.getGroupCount() > 0) {
          callListFragment.setSelectionMode(true);
          callListFragment.collapseAllGroups();
        }
        break;
      }
      
      default: {
        retval = true;
        // Any id other than refresh or delete, such as navigation, closes the screen.
        this.finish();
        break;
      }
    }

    return retval;
  }
  
  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    // Results go to the pending call only. When there is none, or the fragment is not added,
    // they are dropped.
    if ((callListFragment != null) && callListFragment.isAdded() && callListFragment.pendingCall != null) {
      callListFragment.pendingCall.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The helper receives "Callhistory" while analytics receives "Call List", so the two record
    // different names for the same screen.
    AppHelpers.Helpers.setCurrentScreen(this, "Callhistory");
    AnalyticsTracker.trackScreen("Call List");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

}
