/*
 * Ties a WebView's load progress to WebViewFragment's progress bar: any value below 100 shows the
 * bar and 100 hides it, so the bar stays visible for the whole load.
 */
package com.bravirio.de.gui.fragments;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final WebViewFragment owner;

    ProgressChromeClient(WebViewFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);

        if (newProgress != 100)
        {
            owner.progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}
