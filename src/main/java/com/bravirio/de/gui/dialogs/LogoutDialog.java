/*
 * Confirms logout. The positive button posts BusEvent.LOGOUT to the Handler and dismisses, while
 * the negative button, back presses and outside taps only close the dialog through onCancel. Call
 * create() after construction to build the two-button view through ConfirmDialog.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;

public class LogoutDialog extends ConfirmDialog implements View.OnClickListener,
    DialogInterface.OnCancelListener {

  private final Handler handler;
  private final Context appContext;

  public LogoutDialog(Activity activity, Handler handler) {
    super(activity, R.style.DialogSlideAnim);
    this.appContext = activity.getApplicationContext();
    this.handler = handler;
  }

  public void create() {

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnCancelListener(this);

    showTwoButtonRes(appContext, R.string.common_option_continue, R.string.logout_option_cancel,
        R.string.common_sure_to_logout, false, this);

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
        // The message is sent before dismiss(), and the handler must be non-null here because it
        // is used without a check.
        handler.sendEmptyMessage(BusEvent.LOGOUT.ordinal());
        dismiss();
        break;
    }
  }
}
