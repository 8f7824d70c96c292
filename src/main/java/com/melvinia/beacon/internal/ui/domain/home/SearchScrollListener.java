/*
 * Pages search results as the list scrolls. EndlessScrollListener, driven by the layout manager
 * passed to its constructor, calls onLoadMore with a page number, and this listener reruns the
 * current query from answersSearchView for that page.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.internal.ui.common.adapter.EndlessScrollListener;
import com.melvinia.beacon.internal.ui.common.widget.ClearableEditText;
import com.melvinia.beacon.ui.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchScrollListener extends EndlessScrollListener {
   final AnswersView answersView;
   final Function2 onSearch;

   @Override
   public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      AppCompatEditText searchView = (ClearableEditText) this.answersView.findViewById(R.id.answersSearchView);
      Intrinsics.checkExpressionValueIsNotNull(searchView, "answersSearchView");
      String query = String.valueOf(searchView.getText());
      // Blank or whitespace-only text skips the request, so clearing the field stops further pages
      // from loading.
      if (!StringsKt.isBlank(query)) {
         // The query is reread on each call, so a later page uses whatever text is in the field at
         // that moment.
         this.onSearch.invoke(query, page);
      }

   }

   SearchScrollListener(AnswersView answersView, Function2 onSearch, LinearLayoutManager layoutManager, LinearLayoutManager scrollLayoutManager) {
      super(scrollLayoutManager);
      this.answersView = answersView;
      this.onSearch = onSearch;
   }
}
