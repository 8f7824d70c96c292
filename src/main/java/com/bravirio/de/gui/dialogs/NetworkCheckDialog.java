/*
 * Warns that the servers cannot be reached, offering a call action and an optional checkbox whose
 * state is kept in default shared preferences under DIALOG_NETWORK_CHECKED. Callers can check
 * shouldShowAgain() before showing it. Both buttons, back presses and outside taps close it
 * through cancel(); onCancel saves the checkbox, dismisses and, if finishOnDismiss is set,
 * finishes the activity.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

public class NetworkCheckDialog extends ConfirmDialog implements View.OnClickListener,
    DialogInterface.OnCancelListener {

  private final boolean showCheckbox;
  private final String message;
  private final Activity activity;
  private final boolean finishOnDismiss;
  private final Context appContext;
  private final SharedPreferences preferences;

  public NetworkCheckDialog(Activity activity, String message, boolean showCheckbox,
      boolean finishOnDismiss) {
    super(activity, R.style.DialogSlideAnim);
    this.activity = activity;
    this.appContext = activity.getApplicationContext();
    this.message = message;
    this.showCheckbox = showCheckbox;
    this.finishOnDismiss = finishOnDismiss;
    this.preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
  }

  public void create() {

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnCancelListener(this);

    showTwoButtonRes(appContext, R.string.common_warning,
        R.string.cant_connect_to_servers_call_action,
        R.string.cant_connect_to_servers_message, showCheckbox, this);

    // Restores the stored state so that a box ticked earlier shows as ticked.
    setCheckBoxChecked(preferences.getBoolean("DIALOG_NETWORK_CHECKED", false));

  }

  public boolean shouldShowAgain() {
    // Returns true until the dialog has been closed once with the box ticked; a missing key counts
    // as not ticked.
    return !preferences.getBoolean("DIALOG_NETWORK_CHECKED", false);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // commit() writes to storage synchronously and returns only after the write finishes.
    preferences.edit().putBoolean("DIALOG_NETWORK_CHECKED", isCheckBoxChecked()).commit();
    dismiss();

    if (finishOnDismiss)
      this.activity.finish();

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_negative:
        BravirioUtils.makeCall(appContext, message);
        cancel();
        break;
      case R.id.button_positive:
        cancel();
        break;
    }
  }
}
