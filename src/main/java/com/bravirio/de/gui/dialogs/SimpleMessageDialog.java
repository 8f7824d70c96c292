/*
 * Shows a message given as a plain string under a warning title; any click routed to this listener
 * closes the dialog through cancel().
 */
package com.bravirio.de.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;

public class SimpleMessageDialog extends ConfirmDialog implements View.OnClickListener {

  private final Context appContext;
  private String msg = "";

  public SimpleMessageDialog(Context context, String msg) {
    super(context, R.style.DialogSlideAnim);
    // The given context is stored unchanged and later passed to showMessageText.
    this.appContext = context;
    this.msg = msg;
  }

  public void create() {
    setCancelListener(null, true, true);
    showMessageText(appContext, R.string.common_warning, msg, false, this);
  }

  @Override
  public void onClick(View v) {
    cancel();
  }

}
