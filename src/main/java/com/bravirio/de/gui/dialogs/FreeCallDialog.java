/*
 * Shows the free-call offer with OK and cancel buttons. OK posts DIALOG_FREE_CALL_OK to the
 * optional Handler before dismissing; cancel, back presses and outside taps just close the dialog.
 * create() picks one of two layouts by measuring the button labels, then sets the button labels
 * and applies fonts loaded from the assets.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

public class FreeCallDialog extends Dialog implements View.OnClickListener {

  private final static String TAG = "o";

  private final Context appContext;
  private final Handler handler;

  public FreeCallDialog(Activity activity, Handler handler) {
    super(activity, R.style.DialogSlideAnim);
    this.appContext = activity.getApplicationContext();
    this.handler = handler;
  }

  public void create() {

    Context context = appContext;
    // The two labels are joined in the same upper case they are shown in, so the measured width
    // matches what the buttons will display.
    String text = context.getResources().getString(R.string.free_call_option_ok).toUpperCase()
        + context.getResources().getString(R.string.free_call_option_cancel).toUpperCase();

    View v = null;

    Paint p = new Paint();
    Rect bounds = new Rect();
    p.setTypeface(Typeface.DEFAULT);
    p.setTextSize(context.getResources().getDimension(R.dimen.text_default_size));
    p.getTextBounds(text, 0, text.length(), bounds);

    new StringBuilder("bounds.width(): ").append(bounds.width()).append(" ")
        .append(context.getResources().getDimensionPixelSize(R.dimen.dialog_buttons_minWidth))
        .toString();

    // Example: labels measuring 150 px against a 200 px minimum select dialog_free_call, while 200
    // px or wider selects dialog_free_call_small.
    if (bounds.width() < context.getResources().getDimensionPixelSize(R.dimen.dialog_buttons_minWidth)) {
      v = View.inflate(appContext, R.layout.dialog_free_call, null);
    } else {
      v = View.inflate(appContext, R.layout.dialog_free_call_small, null);
    }

    // This must come before setContentView, because window features cannot be requested once
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(v);
    setCancelable(true);
    setCanceledOnTouchOutside(true);

    Button okButton = (Button) v.findViewById(R.id.ok);
    Button cancelButton = (Button) v.findViewById(R.id.cancel);

    okButton.setText(appContext.getResources().getString(R.string.free_call_option_ok).toUpperCase());
    cancelButton.setText(appContext.getResources().getString(R.string.free_call_option_cancel)
        .toUpperCase());

    BravirioUtils.setClickListeners(this, okButton, cancelButton);

    // Both font files are read from the assets on every create(); the names must match files
    // shipped in the assets folder, or createFromAsset throws.
    Typeface robotoLight = Typeface.createFromAsset(appContext.getAssets(), "Roboto_Light.ttf");
    Typeface robotoSlabLight = Typeface
        .createFromAsset(appContext.getAssets(), "RobotoSlab_Light.ttf");

    TextView freeCallDialogTitle = (TextView) v.findViewById(R.id.free_call_dialog_title);
    freeCallDialogTitle.setTypeface(robotoLight);

    TextView freeCallDialogMessage = (TextView) v.findViewById(R.id.free_call_dialog_message);
    freeCallDialogMessage.setTypeface(robotoSlabLight);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel:
        cancel();
        break;
      case R.id.ok:
        // The handler is optional; when it is null, OK only dismisses the dialog.
        if (handler != null)
          handler.sendEmptyMessage(BusEvent.DIALOG_FREE_CALL_OK.ordinal());

        dismiss();
        break;
    }
  }
}
