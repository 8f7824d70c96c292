/*
 * Hosts the add-contact screen: it passes the launching intent's extras to an AddContactFragment
 * as its arguments and reattaches to the restored fragment after recreation. Back presses and
 * every menu item except the star ask the fragment to save. The star item flips the fragment's
 * notifyOnSave flag and rebuilds the menu, so its icon follows the flag. Permission results are
 * first handed to PermissionHelper, and one request kind closes the screen when it is denied.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.R;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.AddContactFragment;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

/**
 * This Activity inflates the AddContactFragment
 * 
 * 
 */
public class AddContact extends BaseActivity {

  static {
    AddContact.class.getSimpleName();
  }
  /**
   * Shared by back handling, the menu and its callbacks; every use checks that it is non-null and
   * attached.
   */
  private AddContactFragment addContactFragment;

  @Override
  public void onBackPressed() {
    // The superclass handler is not called, so the default back behaviour does not run; with no
    // attached fragment a back press does nothing.
    if ((addContactFragment != null) && addContactFragment.isAdded()) {
      addContactFragment.saveContact();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    UiUtils.getSavedTheme(this);
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      addContactFragment = new AddContactFragment();
      final Bundle intentExtras = getIntent().getExtras();
      // The intent extras, possibly null, become the fragment's arguments unchanged.
      addContactFragment.setArguments(intentExtras);

      final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
      fragmentManager.add(android.R.id.content, addContactFragment);
      fragmentManager.commit();
    }
    else {
      addContactFragment = (AddContactFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if ((addContactFragment != null) && addContactFragment.isAdded()) {
      // Both items share the ADD_CONTACT_STAR id and title and differ only in icon: heavy when
      // notifyOnSave is true, scribble when false.
      if (addContactFragment.notifyOnSave) {
        menu.add(0, MenuAction.ADD_CONTACT_STAR.ordinal(), 0, getResources().getString(R.string.ACCOUNT_SETTINGS_OK)).setIcon(R.drawable.settings_ok_heavy).setShowAsAction(2);
      }
      else {
        menu.add(0, MenuAction.ADD_CONTACT_STAR.ordinal(), 0, getResources().getString(R.string.ACCOUNT_SETTINGS_OK)).setIcon(R.drawable.settings_ok_scribble).setShowAsAction(2);
      }
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final boolean retval;

    final MenuAction menuAction = MenuAction.fromIndex(item.getItemId());
    switch (menuAction) {
      case ADD_CONTACT_STAR: {
        if ((addContactFragment != null) && addContactFragment.isAdded()) {
          // Toggling the flag, then invalidateOptionsMenu, makes onCreateOptionsMenu run again and
          // show the icon for the new state.
          addContactFragment.notifyOnSave = !addContactFragment.notifyOnSave;
          invalidateOptionsMenu();
        }
        retval = true;
        break;
      }

      default: {
        // Every other item id, including navigation, triggers a save instead of closing the screen
        // directly; the item is always reported as handled.
        if ((addContactFragment != null) && addContactFragment.isAdded()) {
          addContactFragment.saveContact();
        }
        retval = true;
        break;
      }
    }

    return retval;
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    // Called for every request code before the switch, whatever the outcome.
    PermissionHelper.requestPermissionGroup(this.getApplicationContext(), requestCode);
    // only the request at ordinal 2 closes the screen when it is denied
    switch (PermissionRequest.fromIndex(requestCode).ordinal()) {
      case 2: {
        // An empty result array, as when the request is interrupted, counts as denied.
        final boolean permissionGranted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        if (!permissionGranted) {
          finish();
        }
        break;
      }

      default:
        break;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    AnalyticsTracker.trackScreen("Add Contact");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

}
