/*
 * Triggers paging as a RecyclerView with a linear layout scrolls near its end. onScrolled calls
 * onLoadMore with the next page number once the last visible item is within three positions of the
 * end. It then blocks further calls until the subclass calls finishLoading, or until stop ends
 * paging; reset re-enables it.
 */
package com.melvinia.beacon.internal.ui.common.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private final int firstPage = 1;
    private boolean loading = false;
    private final int threshold = 3;
    private boolean hasMore = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view,
                           int dx,
                           int dy) {

        int totalItemCount = layoutManager.getItemCount();
        int lastResourceCount = layoutManager.findLastVisibleItemPosition();
        boolean hasAdapter = view.getAdapter() != null;

        // With 20 items, a last visible position of 18 gives 18 + 3 = 21 > 20, so loading starts;
        // position 17 gives 20 and does not.
        if (hasAdapter && hasMore && !loading && lastResourceCount + threshold > totalItemCount) {
            // Lists holding three items or fewer never trigger a load.
            if (view.getAdapter().getItemCount() > threshold) {
                onLoadMore(++currentPage, totalItemCount, view);
                // loading becomes true only after onLoadMore returns, so finishLoading has to be
                // called after that point for later loads to happen.
                loading = true;
            }
        }
    }

    public final void reset() {
        currentPage = firstPage;
        loading = false;
        hasMore = true;
    }

    public final void stop() {
        loading = false;
        hasMore = false;
    }

    public abstract void onLoadMore(int page, int totalItemCount, RecyclerView rv);

    public final void finishLoading() {
        this.loading = false;
    }
}
