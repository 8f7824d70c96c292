package com.bravirio.de.gui.fragments;

import android.webkit.WebViewClient;

/**
 * Keeps every page the owner's web view navigates to inside that web view, instead of handing
 * links to a browser.
 */
class FragmentWebViewClient extends WebViewClient {

    final WebViewFragment owner;

    FragmentWebViewClient(WebViewFragment fragment) {
        owner = fragment;
    }
}
