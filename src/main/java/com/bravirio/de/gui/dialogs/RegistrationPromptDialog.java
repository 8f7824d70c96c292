/*
 * Prompts the user to register. The positive button starts the RegistrationNew activity and
 * dismisses, while the negative button, back presses and outside taps close the dialog through
 * onCancel. create() builds a two-button view with a title through ConfirmDialog.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.gui.fragments.activities.RegistrationNew;

public class RegistrationPromptDialog extends ConfirmDialog implements View.OnClickListener,
    DialogInterface.OnCancelListener {

  private final Context appContext;
  private final Activity activity;

  public RegistrationPromptDialog(Activity activity) {
    super(activity, R.style.DialogSlideAnim);
    this.appContext = activity.getApplicationContext();
    this.activity = activity;
  }

  public void create() {

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnCancelListener(this);

    showTwoButtonWithTitle(appContext, R.string.profile_registration_notice_title_1,
        R.string.common_option_cancel, R.string.profile_registration_notice_title_2,
        R.string.profile_registration_notice_continue, false, this);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    dismiss();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_negative:
        cancel();
        break;
      case R.id.button_positive:
        // Starting from the activity rather than the application context keeps RegistrationNew in
        // the current task without FLAG_ACTIVITY_NEW_TASK.
        activity.startActivity(new Intent(appContext, RegistrationNew.class));
        dismiss();
        break;
    }
  }
}
