/*
 * Opens web content in a WebViewFragment from either a deep link or intent extras. A link's host
 * chooses the page: help loads the FAQ URL and purchase loads the add-credit URL, each with
 * authentication parameters for a POST and a title resource. Without a link, the extras become the
 * fragment arguments, and with neither the activity finishes. Back presses are sent to the
 * fragment's goBackOrFinish, and onStart reports the Help screen only when this instance chose the
 * FAQ page.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.bravirio.de.R;
import com.bravirio.de.common.AppUrls;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.a.endpoints.ApiEndpoints;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.StubFragment;
import com.bravirio.de.gui.fragments.WebViewFragment;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;
import app.chat.inject.AppHelpers;

public class WebViewActivity extends BaseActivity {
    private WebViewFragment webViewFragment;
    private StubFragment secondaryWebViewFragment;
    private WebViewPage page;

    @Override
    public void onBackPressed() {
        // onCreate does not look the fragment up after recreation, so the field can be null while
        // a restored WebViewFragment fills the content area; it is fetched here when first needed.
        if (webViewFragment == null && getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof WebViewFragment) {
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        if (webViewFragment != null && webViewFragment.isAdded()) {
            webViewFragment.goBackOrFinish();
        }

        if (secondaryWebViewFragment != null && secondaryWebViewFragment.isAdded()) {
            secondaryWebViewFragment.performAction();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.getSavedTheme(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            AnalyticsTracker.trackPushNotification(getApplicationContext(), getIntent());

            Bundle webViewArgs = getIntent().getExtras();
            Uri uri = getIntent().getData();
            webViewFragment = new WebViewFragment();

            if (uri != null) {
                try {
                    String path = uri.getPath();
                    path = path.replaceFirst("/WebViewInApp/", "");

                    Bundle args = new Bundle();

                    // Any other host leaves args empty and page null, yet the fragment is still
                    // added. A null host makes the String switch throw, and the catch turns that
                    // into finish.
                    switch (uri.getHost()) {
                    case "help":
                        page = WebViewPage.FAQ;
                        args.putString(IntentExtra.WEBVIEW_URL.toString(), AppUrls.getFaqUrl());
                        args.putString(IntentExtra.WEBVIEW_POST.toString(), ApiEndpoints.getAuthParams(getApplicationContext()));
                        args.putInt(IntentExtra.WEBVIEW_TITLE.toString(), R.string.help_and_faq);
                        break;
                    case "purchase":
                        page = WebViewPage.Purchase;
                        args.putString(IntentExtra.WEBVIEW_URL.toString(), ApiEndpoints.getAddCreditUrl());
                        args.putString(IntentExtra.WEBVIEW_POST.toString(), ApiEndpoints.getAuthParams(getApplicationContext()));
                        args.putInt(IntentExtra.WEBVIEW_TITLE.toString(), R.string.credit_purchase);
                        break;
                    }

                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    webViewFragment.setArguments(args);

                    fragmentManager.add(android.R.id.content, webViewFragment);
                    fragmentManager.commit();

                    // Clearing the data means later reads of this intent no longer see the link.
                    getIntent().setData(null);

                } catch (Exception e) {
                    // Any exception while reading the link or building its arguments logs the
                    // trace and finishes the activity.
                    e.printStackTrace();
                    finish();
                }
            } else {
                if (webViewArgs != null) {
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    webViewFragment.setArguments(webViewArgs);

                    fragmentManager.add(android.R.id.content, webViewFragment);
                    fragmentManager.commit();

                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (MenuAction.fromIndex(item.getItemId())) {
        case MESSAGE_DETAILS:
            startActivity(new Intent(this, MessageDetail.class));
            return true;
        case BACK_BUTTON:
            finish();
            return true;
        default:
            // Returning false leaves other ids to the default menu handling.
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // page is set only on first creation from a link, so after recreation, or when launched
        // with extras, it is null and nothing is reported.
        if (page == WebViewPage.FAQ) {
            AppHelpers.Helpers.setCurrentScreen(this, "Help");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
