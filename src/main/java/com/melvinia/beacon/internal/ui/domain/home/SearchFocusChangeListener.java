/*
 * Shows the search field's cursor only while it has focus. Each focus change looks up
 * answersSearchView in the captured AnswersView and sets cursor visibility to the new focus state,
 * whichever view the change was reported for.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import android.view.View;
import android.widget.EditText;

import com.melvinia.beacon.internal.ui.common.widget.ClearableEditText;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.internal.Intrinsics;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
   final AnswersView answersView;

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      EditText searchView = (ClearableEditText) this.answersView.findViewById(R.id.answersSearchView);
      Intrinsics.checkExpressionValueIsNotNull(searchView, "answersSearchView");
      searchView.setCursorVisible(hasFocus);
   }

   SearchFocusChangeListener(AnswersView answersView) {
      this.answersView = answersView;
   }
}
