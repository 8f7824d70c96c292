/*
 * Two-button dialog that can also place a call. The negative button passes the message string to
 * BravirioUtils.makeCall. Both buttons close the dialog and, when finishOnDismiss is set, finish
 * the hosting activity. Back presses and outside taps also close it through onCancel, but they do
 * not finish the activity.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

public class ExitAppDialog extends ConfirmDialog implements View.OnClickListener,
    DialogInterface.OnCancelListener {

  private final String message;
  private final Activity activity;
  private final Context appContext;
  private final boolean finishOnDismiss;

  public ExitAppDialog(Activity activity, String message, boolean finishOnDismiss) {
    super(activity, R.style.DialogSlideAnim);
    this.activity = activity;
    this.appContext = activity.getApplicationContext();
    this.message = message;
    this.finishOnDismiss = finishOnDismiss;
  }

  public void create() {

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnCancelListener(this);

    showTwoButtonRes(appContext, R.string.cancellation_confirm, R.string.info_confirm_call,
        R.string.common_option_close, false, this);

  }

  @Override
  public void onCancel(DialogInterface dialog) {
    dismiss();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_negative:
        // Here the message string is the call argument, not on-screen text; the dialog's text
        // comes from the resource ids given in create().
        BravirioUtils.makeCall(appContext, message);
        // The dialog is cancelled before finish() so that it is not left attached to a finishing
        // activity.
        cancel();
        if (activity != null && finishOnDismiss) {
          this.activity.finish();
        }
        break;
      case R.id.button_positive:
        cancel();
        if (activity != null && finishOnDismiss) {
          this.activity.finish();
        }
        break;
    }
  }
}
