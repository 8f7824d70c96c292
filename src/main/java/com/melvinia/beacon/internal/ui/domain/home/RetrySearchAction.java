/*
 * A no-argument callback that reruns a failed search. It takes the term from the stored result and
 * passes it to dispatchSearch with the argument 1.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.internal.ui.model.SearchResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetrySearchAction extends Lambda implements Function0 {
    final HomeActivity activity;
    final SearchResult searchResult;

    RetrySearchAction(HomeActivity activity, SearchResult result) {
        super(0);
        this.activity = activity;
        this.searchResult = result;
    }

    @Override
    public final Object invoke() {
        // The cast requires the stored result to be a SearchResult.Error; any other subtype throws
        // ClassCastException here.
        this.activity.dispatchSearch(((SearchResult.Error) this.searchResult).getSearchTerm(), 1);
        return Unit.INSTANCE;
    }
}
