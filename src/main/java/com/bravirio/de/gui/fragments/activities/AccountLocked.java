/*
 * Shows the support screen for a locked account by placing a SupportFragment in the content area
 * with the arguments it needs. Those arguments come straight from default shared preferences under
 * the keys "CLI", "CLI_PREFIX" and "EMAIL", with "-" used where data is absent. They also carry
 * the ACCOUNT_LOCKED reason and a fixed error code. Each resume may schedule an
 * AccountLockedRunnable two seconds later when validation is on, no dialog is showing and AppUtils
 * says an update dialog is due.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.chat.inject.AppHelpers;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BuildCodes;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.fragments.SupportFragment;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

/**
 * This Activity inflates the SupportFragment
 * 
 * 
 */
public class AccountLocked extends AppCompatActivity {

  static {
    AccountLocked.class.getName();
  }

  /**
   * Either created fresh or found again after recreation; back handling falls back to the default
   * when it is null.
   */
  private SupportFragment lockedFragment;

  @Override
  public void onBackPressed() {
    // showContactPanel runs only when the fragment is attached, and the activity is left only when
    // that call returns false.
    if ((lockedFragment == null) || !lockedFragment.isAdded() || !lockedFragment.showContactPanel()) super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    UiUtils.getSavedTheme(this);
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      lockedFragment = new SupportFragment();
      final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
      // Read directly from preferences with a null default, so a missing key can be told apart
      // from a stored value.
      final String cli = sharedPrefs.getString("CLI", null);
      final String cliPrefix = sharedPrefs.getString("CLI_PREFIX", null);
      String fullCli = cliPrefix + cli;
      // When either part is blank, "-" is sent instead of a half-built number; e.g. prefix "49"
      // with an empty number gives "-".
      if (AppHelpers.Helpers.isBlank(cli) || AppHelpers.Helpers.isBlank(cliPrefix)) {
        fullCli = "-";
      }

      // An absent email key yields "-", matching the placeholder used for the number.
      final String email = sharedPrefs.getString("EMAIL", "-");
      final Bundle intentBundle = new Bundle();
      intentBundle.putString(IntentExtra.SUPPORT_OPENED_FROM.toString(), FeedbackReason.ACCOUNT_LOCKED.toString());
      intentBundle.putString(IntentExtra.SUPPORT_CLI.toString(), fullCli);
      intentBundle.putString(IntentExtra.SUPPORT_EMAIL.toString(), email);
      intentBundle.putString(IntentExtra.ERROR_CODE.toString(), BuildCodes.accountLockedCode);

      lockedFragment.setArguments(intentBundle);
      final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
      fragmentManager.add(android.R.id.content, lockedFragment);
      fragmentManager.commit();
    } else {
      lockedFragment = (SupportFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (AppPreferences.isValidationEnabled() && !AppUtils.isDialogShowing() && AppUtils.shouldShowUpdateDialog(getApplicationContext())) {
      final Handler handler = new Handler();
      // The 2000 ms delay holds the runnable back two seconds after the screen resumes; each
      // resume that passes the check posts another one.
      handler.postDelayed(new AccountLockedRunnable(this), 2000);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    AnalyticsTracker.trackScreen("Account Locked Screen");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

}
