/*
 * Runnable for the article web view that switches its drawing off, clears its bitmap cache and
 * then invalidates it so a fresh draw is requested.
 */
package com.melvinia.beacon.internal.ui.domain.article;

final class ArticleWebViewRefresher implements Runnable {
    final BeaconArticleWebView view;

    ArticleWebViewRefresher(BeaconArticleWebView beaconArticleWebView) {
        this.view = beaconArticleWebView;
    }

    @Override
    public final void run() {
        BeaconArticleWebView.Companion.setDrawEnabled(this.view, false);
        BeaconArticleWebView.Companion.clearBitmapCache(this.view);
        this.view.invalidate();
    }
}
