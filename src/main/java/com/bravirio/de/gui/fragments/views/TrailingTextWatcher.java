/*
 * Keeps mainField in step with the last name field while that field has focus. beforeTextChanged
 * stores the last name's old untrimmed length. afterTextChanged uses that length to cut the old
 * last name off the end of the main text, then appends the new one.
 */
package com.bravirio.de.gui.fragments.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;

class TrailingTextWatcher implements TextWatcher {

  final ContactFormView owner;
  int previousLength;

  TrailingTextWatcher(ContactFormView view) {
    owner = view;
  }

  @Override
  public void afterTextChanged(Editable s) {
    View parent = owner.activity.getCurrentFocus();

    // Only while the last name field is edited: keep the leading part of the main field
    if (parent != null && Helpers.intsEqualSafe(parent.getId(), R.id.field_last_name)) {
      String main = owner.mainField.getText().toString();
      String now = owner.secondField.getText().toString();
      
      StringBuilder builder = new StringBuilder();
      // Example: main "Ann Lee" and old last "Lee" (3) give diff 4, keeping "Ann", so typing
      // "Lees" gives "Ann Lees". If diff is 0 or less, only the last name is written.
      int diff = main.length() - previousLength;
      if (diff > 0) {
        String removed = main.substring(0, diff).trim();
        builder.append(removed.trim()).append(" ");
      }
      builder.append(now);
      owner.mainField.setText(builder.toString());
    }
    
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    previousLength = s.length();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

}
