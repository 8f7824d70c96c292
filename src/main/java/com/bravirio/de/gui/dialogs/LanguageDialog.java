/*
 * Lets the user pick the app language from a radio list and previews each choice at once by
 * switching the locale and relabelling the title and buttons. The constructor records the current
 * default-locale language as the starting point. create() must run before any click or cancel,
 * because it assigns the views that applyLanguage updates. OK reports CHANGE_LANGUAGE_OK to the
 * Handler with the recorded language as the message object. Cancelling by button, back press or
 * outside tap reapplies the recorded language and reports CHANGE_LANGUAGE_NOK.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppUtils;

import java.util.Locale;

public class LanguageDialog extends Dialog implements View.OnClickListener,
    DialogInterface.OnCancelListener {

  private final Context appContext;
  /**
   * The language code of the default locale when the dialog is built; onCancel reapplies it to
   * undo any preview.
   */
  private final String language;
  /**
   * When true, the cs, hu and pl rows are hidden at the end of create().
   */
  private boolean hideRegions;
  private Handler handler;
  private RadioGroup languageGroup;
  private TextView title;
  private Button okButton;
  private Button cancelButton;

  /**
   * AppPreferences.enableLanguageChooser is called as soon as the dialog is constructed, before
   * create() or any user choice.
   */
  public LanguageDialog(Activity activity, Handler handler, boolean hideRegions) {
    super(activity, R.style.DialogSlideAnim);
    this.appContext = activity.getApplicationContext();
    this.handler = handler;
    this.hideRegions = hideRegions;
    // Locale.getLanguage returns only the language part, so a fr_CA locale yields "fr".
    language = Locale.getDefault().getLanguage();
    AppPreferences.enableLanguageChooser(appContext);
  }

  public void create() {

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnCancelListener(this);

    View v = View.inflate(appContext, R.layout.language_dialog, null);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(v);

    title = (TextView) v.findViewById(R.id.title);
    title.setText(R.string.language_header);

    okButton = (Button) v.findViewById(R.id.ok);
    cancelButton = (Button) v.findViewById(R.id.cancel);

    languageGroup = (RadioGroup) v.findViewById(R.id.languageGroup);

    // Preselects the radio matching the recorded code, compared without regard to case; any other
    // code, such as "pt", falls back to en_gb_radio.
    if ("cs".equalsIgnoreCase(language)) {
      languageGroup.check(R.id.cs_radio);
    } else if ("de".equalsIgnoreCase(language)) {
      languageGroup.check(R.id.de_de_radio);
    } else if ("es".equalsIgnoreCase(language)) {
      languageGroup.check(R.id.es_es_radio);
    } else if ("fr".equalsIgnoreCase(language)) {
      languageGroup.check(R.id.fr_radio);
    } else if ("hu".equalsIgnoreCase(language)) {
      languageGroup.check(R.id.hu_radio);
    } else if ("it".equalsIgnoreCase(language)) {
      languageGroup.check(R.id.it_radio);
    } else if ("nl".equalsIgnoreCase(language)) {
      languageGroup.check(R.id.nl_radio);
    } else if ("pl".equalsIgnoreCase(language)) {
      languageGroup.check(R.id.pl_radio);
    } else {
      languageGroup.check(R.id.en_gb_radio);
    }

    BravirioUtils.setClickListeners(this, okButton, cancelButton);

    okButton.setText(appContext.getResources().getString(R.string.common_option_ok).toUpperCase());
    cancelButton.setText(appContext.getResources().getString(R.string.common_option_cancel)
        .toUpperCase());

    // Each option is clickable both on its row layout and on the radio itself, and onClick treats
    // the two ids alike, so a tap anywhere on the row selects and previews that language.
    v.findViewById(R.id.cs_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.de_de_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.nl_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.en_gb_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.es_es_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.fr_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.hu_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.it_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.pl_radio_layout).setOnClickListener(this);
    v.findViewById(R.id.cs_radio).setOnClickListener(this);
    v.findViewById(R.id.de_de_radio).setOnClickListener(this);
    v.findViewById(R.id.nl_radio).setOnClickListener(this);
    v.findViewById(R.id.en_gb_radio).setOnClickListener(this);
    v.findViewById(R.id.es_es_radio).setOnClickListener(this);
    v.findViewById(R.id.fr_radio).setOnClickListener(this);
    v.findViewById(R.id.hu_radio).setOnClickListener(this);
    v.findViewById(R.id.it_radio).setOnClickListener(this);
    v.findViewById(R.id.pl_radio).setOnClickListener(this);

    if (hideRegions) {
      v.findViewById(R.id.cs_radio_layout).setVisibility(View.GONE);
      v.findViewById(R.id.hu_radio_layout).setVisibility(View.GONE);
      v.findViewById(R.id.pl_radio_layout).setVisibility(View.GONE);
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.content.DialogInterface.OnCancelListener#onCancel(android.content
   * .DialogInterface)
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    // The original language is restored before the NOK message is sent, so the receiver sees it
    // already in place.
    applyLanguage(language);
    handler.sendEmptyMessage(BusEvent.CHANGE_LANGUAGE_NOK.ordinal());
    dismiss();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel:
        cancel();
        break;
      case R.id.ok:
        // The message's obj carries the recorded language string along with the CHANGE_LANGUAGE_OK
        // ordinal.
        handler.sendMessage(handler.obtainMessage(BusEvent.CHANGE_LANGUAGE_OK.ordinal(), language));
        // dismiss() rather than cancel(), so onCancel does not revert the previewed language.
        dismiss();
        break;
      case R.id.cs_radio:
      case R.id.cs_radio_layout:
        // Each case clears and rechecks the group, then previews the code; for example, tapping
        // nl_radio_layout checks nl_radio and applies "nl".
        languageGroup.clearCheck();
        languageGroup.check(R.id.cs_radio);
        applyLanguage("cs");
        break;
      case R.id.de_de_radio:
      case R.id.de_de_radio_layout:
        languageGroup.clearCheck();
        languageGroup.check(R.id.de_de_radio);
        applyLanguage("de");
        break;
      case R.id.nl_radio:
      case R.id.nl_radio_layout:
        languageGroup.clearCheck();
        languageGroup.check(R.id.nl_radio);
        applyLanguage("nl");
        break;
      case R.id.en_gb_radio:
      case R.id.en_gb_radio_layout:
        languageGroup.clearCheck();
        languageGroup.check(R.id.en_gb_radio);
        applyLanguage("en");
        break;
      case R.id.es_es_radio:
      case R.id.es_es_radio_layout:
        languageGroup.clearCheck();
        languageGroup.check(R.id.es_es_radio);
        applyLanguage("es");
        break;
      case R.id.fr_radio:
      case R.id.fr_radio_layout:
        languageGroup.clearCheck();
        languageGroup.check(R.id.fr_radio);
        applyLanguage("fr");
        break;
      case R.id.hu_radio:
      case R.id.hu_radio_layout:
        languageGroup.clearCheck();
        languageGroup.check(R.id.hu_radio);
        applyLanguage("hu");
        break;
      case R.id.it_radio:
      case R.id.it_radio_layout:
        languageGroup.clearCheck();
        languageGroup.check(R.id.it_radio);
        applyLanguage("it");
        break;
      case R.id.pl_radio:
      case R.id.pl_radio_layout:
        languageGroup.clearCheck();
        languageGroup.check(R.id.pl_radio);
        applyLanguage("pl");
        break;
    }
  }

  /**
   * Switches the app locale through BravirioUtils.setLanguage, then rereads the header and button
   * strings so they appear in the new language, upper-casing the labels as create() does. It
   * depends on title, okButton and cancelButton having been set by create().
   */
  private void applyLanguage(String language) {
    BravirioUtils.setLanguage(appContext, language);
    title.setText(R.string.language_header);
    okButton.setText(appContext.getResources().getString(R.string.common_option_ok).toUpperCase());
    cancelButton.setText(appContext.getResources().getString(R.string.common_option_cancel)
        .toUpperCase());
  }
}
