/*
 * Deep-link page chosen in WebViewActivity; onStart reports a screen only for FAQ.
 */
package com.bravirio.de.gui.fragments.activities;

enum WebViewPage {
    FAQ, Purchase
}
