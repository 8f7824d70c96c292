/*
 * Asks whether to open the member area. The positive button posts BusEvent.MEMBER_AREA to the
 * Handler as an empty message and dismisses. The negative button, back presses and outside taps
 * close the dialog through onCancel without notifying anyone. create() must run after construction
 * to build the view.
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

public class MemberAreaDialog extends ConfirmDialog implements View.OnClickListener,
    DialogInterface.OnCancelListener {

  private final Context appContext;
  private final Handler handler;

  public MemberAreaDialog(Activity activity, Handler handler) {
    super(activity, R.style.DialogSlideAnim);
    this.appContext = activity.getApplicationContext();
    this.handler = handler;
  }

  public void create() {

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnCancelListener(this);

    showTwoButtonRes(appContext, R.string.memberArea_title, R.string.common_option_cancel,
        R.string.memberArea_message, false, this);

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
      // dismiss() skips onCancel, though here onCancel would also only dismiss.
      case R.id.button_positive:
        handler.sendEmptyMessage(BusEvent.MEMBER_AREA.ordinal());
        dismiss();
        break;
    }
  }
}
