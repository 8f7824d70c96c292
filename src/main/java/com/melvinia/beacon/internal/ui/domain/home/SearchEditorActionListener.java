/*
 * Starts a search from the keyboard. On an accepted editor action it reads the text in
 * answersSearchView, calls onSearch with that text and page 1, hides the keyboard and reports the
 * event as handled. Other actions return false, so default handling continues.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.melvinia.beacon.internal.ui.common.widget.ClearableEditText;
import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
   final AnswersView answersView;
   final Function2 onSearch;

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
      // 3 is the search IME action; otherwise only the enter key (66) without an action triggers a search
      if (actionId != 3) {
         if (actionId != 0) {
            return false;
         }

         // With actionId 0 the key event must be present; a null one makes this check throw
         // instead of returning false.
         Intrinsics.checkExpressionValueIsNotNull(keyEvent, "keyEvent");
         if (keyEvent.getKeyCode() != 66) {
            return false;
         }
      }

      AppCompatEditText searchText = (ClearableEditText) this.answersView.findViewById(R.id.answersSearchView);
      Intrinsics.checkExpressionValueIsNotNull(searchText, "answersSearchView");
      // No blank check is made here, unlike in the scroll listener, so an empty query still
      // reaches onSearch.
      this.onSearch.invoke(String.valueOf(searchText.getText()), 1);
      ClearableEditText answersSearchView = (ClearableEditText) this.answersView.findViewById(R.id.answersSearchView);
      Intrinsics.checkExpressionValueIsNotNull(answersSearchView, "answersSearchView");
      ViewExtensionsKt.hideKeyboard(answersSearchView);
      return true;
   }

   SearchEditorActionListener(AnswersView answersView, Function2 onSearch) {
      this.answersView = answersView;
      this.onSearch = onSearch;
   }
}
