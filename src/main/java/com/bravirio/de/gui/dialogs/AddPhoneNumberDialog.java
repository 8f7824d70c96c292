/*
 * Shows a confirmation that the user cannot dismiss, asking them to add the given phone number. It
 * reports the choice to the caller's Handler as a message whose what field is a BusEvent ordinal.
 * The caller constructs it and then calls create(), which sets the cancel behaviour and builds the
 * two-button view through ConfirmDialog.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;

public class AddPhoneNumberDialog extends ConfirmDialog implements View.OnClickListener,
    DialogInterface.OnCancelListener {

  private final String phoneNumber;
  private final Context appContext;
  private final Handler handler;

  public AddPhoneNumberDialog(Activity activity, String phoneNumber, Handler handler) {
    super(activity, R.style.DialogSlideAnim);
    this.appContext = activity.getApplicationContext();
    this.phoneNumber = phoneNumber;
    this.handler = handler;
  }

  public void create() {

    // Back presses and outside touches cannot close it, so only the two buttons end it.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    setOnCancelListener(this);

    // The resource string is a format whose placeholder receives the phone number, and the result
    // is parsed as HTML before display.
    Spanned message = Html.fromHtml(String.format(appContext.getResources().getString(
        R.string.profile_add_phone_number_message), phoneNumber));

    showTwoButtonSpanned(appContext, R.string.common_option_ok, R.string.login_popup_add_title,
        message, false, this);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    dismiss();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_negative:
        handler.sendMessage(handler.obtainMessage(BusEvent.LOGIN_ADD_PHONE_NUMBER_DIALOG_NOK
            .ordinal()));
        // cancel() runs onCancel, which dismisses; the positive branch below dismisses directly
        // instead.
        cancel();
        break;
      case R.id.button_positive:
        handler
            .sendMessage(handler.obtainMessage(BusEvent.LOGIN_ADD_PHONE_NUMBER_DIALOG_OK.ordinal()));
        dismiss();
        break;
    }
  }
}
