/*
 * Asks the user to go to another screen. actionType is a string resource id that both labels the
 * positive button and selects the action taken when it is pressed. For reason_settings_button it
 * opens the system settings, and for google_play it opens a web address in a viewer; each intent
 * starts only when UiUtils.canResolveIntent accepts it. Any other actionType only closes the
 * dialog.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.UiUtils;

public class OpenSettingsDialog extends ConfirmDialog implements View.OnClickListener {

  private final Activity activity;
  private final Context appContext;
  private final int messageRes;
  private final int actionType;

  public OpenSettingsDialog(Activity activity, int messageRes, int actionType) {
    super(activity, R.style.DialogSlideAnim);
    this.activity = activity;
    this.appContext = activity.getApplicationContext();
    this.messageRes = messageRes;
    this.actionType = actionType;
  }

  public void create() {
    setCancelListener(null, true, true);
    showTwoButtonRes(appContext, actionType, R.string.reason_option_cancel, messageRes, false, this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_negative:
        cancel();
        break;
      case R.id.button_positive:
        // Switching on resource ids compiles because R.string fields are compile-time constants in
        // an application module.
        switch (actionType) {
          case R.string.reason_settings_button:
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            if (UiUtils.canResolveIntent(appContext, intent)) {
              activity.startActivity(intent);
            }
            break;
          case R.string.google_play:
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.google.com"));
            if (UiUtils.canResolveIntent(appContext, intent)) {
              activity.startActivity(intent);
            }
            break;
        }
        // The dialog closes after the positive button whether or not an intent was started.
        cancel();
        break;
    }
  }
}
