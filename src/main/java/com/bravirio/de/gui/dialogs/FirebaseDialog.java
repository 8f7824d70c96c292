/*
 * Displays a dialog whose title, message, button labels and optional link come from the caller's
 * strings, and logs each outcome as an analytics event in the "Firebase dialog" category. create()
 * builds either a one-button or a two-button layout. Pressing OK logs "Ok", opens the link through
 * StartActivity when one is set, and dismisses. The cancel button, back presses and outside taps
 * all end in onCancel, which logs the cancel action with the title as its label.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.StartActivity;
import com.bravirio.de.gui.dialogs2.ConfirmDialog;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.analytics.AnalyticsEvent;

public class FirebaseDialog extends ConfirmDialog implements View.OnClickListener,
    DialogInterface.OnCancelListener {

  private final Context appContext;
  private final String url;
  private final String message;
  private final String positiveText;
  private final String title;
  private final String negativeText;
  private final boolean twoButtons;

  public FirebaseDialog(Activity activity, String message, String title, String url,
      String positiveText, String negativeText, boolean twoButtons) {
    super(activity, R.style.DialogSlideAnim);
    this.appContext = activity.getApplicationContext();
    this.message = message;
    this.title = title;
    this.url = url;
    this.positiveText = positiveText;
    this.negativeText = negativeText;
    this.twoButtons = twoButtons;
  }

  public void create() {

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnCancelListener(this);

    if (twoButtons) {

      Context context = appContext;
      String positive = positiveText;
      String negative = negativeText;
      String message = this.message;
      String title = this.title;

      View v = null;

      // Both labels, upper-cased as they will be displayed, are measured together to decide
      // whether they fit side by side; both texts must be non-null here.
      String text = positive.toUpperCase() + negative.toUpperCase();

      Paint p = new Paint();
      Rect bounds = new Rect();
      p.setTypeface(Typeface.DEFAULT);
      p.setTextSize(context.getResources().getDimension(R.dimen.text_default_size));
      p.getTextBounds(text, 0, text.length(), bounds);

      // Example: if the combined label text measures 180 px and dialog_buttons_minWidth resolves
      // to 200 px, the first layout is used; at 200 px or more, the with-title variant is inflated
      // instead.
      if (bounds.width() < context.getResources().getDimensionPixelSize(R.dimen.dialog_buttons_minWidth)) {
        v = View.inflate(context, R.layout.twobuttons_dialog_modified, null);
      } else {
        v = View.inflate(context, R.layout.twobuttons_dialog_with_title_modified, null);
      }

      // The platform title bar must be turned off before setContentView, because window features
      // cannot be requested once content is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(v);

      // Both two-button layouts must define iconImageView, title, ok and cancel, or these lookups
      // return null.
      View icon = v.findViewById(R.id.iconImageView);
      icon.setVisibility(View.GONE);

      TextView titleView = (TextView) v.findViewById(R.id.title);
      titleView.setText(title);

      // Both inflated layouts must carry the message id, or setText fails on null.
      TextView messageView = (TextView) v.findViewById(R.id.message);
      messageView.setText(message);

      Button okButton = (Button) v.findViewById(R.id.ok);
      Button cancelButton = (Button) v.findViewById(R.id.cancel);

      BravirioUtils.setClickListeners(this, okButton, cancelButton);

      okButton.setText(positive.toUpperCase());
      cancelButton.setText(negative.toUpperCase());
    } else {

      Context context = appContext;
      String positive = positiveText;
      String message = this.message;
      String title = this.title;

      // In the one-button variant only the positive text is used, so negativeText may be null on
      // this path.
      View v = View.inflate(context, R.layout.onebutton_dialog_with_title_modified, null);

      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(v);

      View icon = v.findViewById(R.id.iconImageView);
      icon.setVisibility(View.GONE);

      TextView titleView = (TextView) v.findViewById(R.id.title);
      titleView.setText(title);

      TextView messageView = (TextView) v.findViewById(R.id.message);
      messageView.setText(message);

      Button okButton = (Button) v.findViewById(R.id.ok);

      BravirioUtils.setClickListeners(this, okButton);

      okButton.setText(positive.toUpperCase());
    }

  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Log
    AnalyticsEvent event = new AnalyticsEvent(appContext);
    event.setCategory("Firebase dialog");
    event.setAction("Chancel");
    event.addLabel(new String[] { title });
    event.send();

    dismiss();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel:
        cancel();
        break;
      case R.id.ok:
        // Log
        AnalyticsEvent event = new AnalyticsEvent(appContext);
        event.setCategory("Firebase dialog");
        event.setAction("Ok");
        event.addLabel(new String[] { title });
        event.send();

        // A null or blank url skips navigation; otherwise StartActivity receives the url as its
        // intent data.
        if (AppHelpers.Helpers.isNotBlank(url)) {
          try {
            Intent intent = new Intent(appContext, StartActivity.class);
            intent.setData(Uri.parse(url));
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
            // and CLEAR_TASK discards the existing task so StartActivity becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appContext.startActivity(intent);
          } catch (Exception e) {
            // Ignore if the activity cannot be started.
          }
        }

        // dismiss(), not cancel(), so a cancel event is not logged after the "Ok" event.
        dismiss();
        break;
    }
  }
}
