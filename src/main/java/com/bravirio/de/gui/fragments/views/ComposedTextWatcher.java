package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;

/**
 * Rebuilds mainField as the trimmed first name, a space, then whatever followed the old first name
 * in mainField.
 */
class ComposedTextWatcher implements TextWatcher {

  final ContactFormView owner;
  int previousLength;

  ComposedTextWatcher(ContactFormView view) {
    owner = view;
  }

  @Override
  public void afterTextChanged(Editable s) {

    View parent = owner.activity.getCurrentFocus();

    // Only while the first name field is edited: rebuild the main field from it and the rest
    if (parent != null && Helpers.intsEqualSafe(parent.getId(), R.id.field_first_name)) {
      String main = owner.mainField.getText().toString();
      String now = owner.firstField.getText().toString();
      StringBuilder builder = new StringBuilder();
      // previousLength is the first field's trimmed length before the edit. Example: main "Ann Lee" and
      // old first "Ann" (3) leave " Lee", so typing "Anna" gives "Anna Lee".
      String removed = previousLength <= main.length() ? main.substring(previousLength) : "";
      builder.append( now.trim() + " " ).append(removed.trim());
      owner.mainField.setText(builder.toString());
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    previousLength = s.toString().trim().length();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

}
