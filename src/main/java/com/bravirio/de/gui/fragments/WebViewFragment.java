/*
 * Shows a web page whose URL, optional POST body and title resource come from the fragment
 * arguments. onCreate reads the arguments and finishes the host activity when there are none or
 * the URL is blank. onCreateView sets up the toolbar and finds the WebView and the progress bar.
 * onActivityCreated runs after onCreateView, configures the WebView and starts the load.
 * goBackOrFinish steps back through the page history and finishes the activity once no history is
 * left.
 */
package com.bravirio.de.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bravirio.de.R;
import com.bravirio.de.common.IntentExtra;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.utils.DialogHelper;

import org.apache.http.util.EncodingUtils;

public class WebViewFragment extends Fragment {

    private static final String TAG = "ga";
    private AppCompatActivity activity;
    private View rootView;
    private WebView webView;
    private String url;
    private int titleResId;
    private String postData;
    ProgressBar progressBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled and the HTTP cache is bypassed, so every load fetches fresh
        // content.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Non-blank postData is sent as the body of a POST request; otherwise the page is loaded
        // with a plain GET.
        if (Helpers.isNotBlank(postData))
        {
            webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        }
        else
        {
            webView.loadUrl(url);
        }

        // The chrome client drives progressBar, which onCreateView found and hid.
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new FragmentWebViewClient(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity)getActivity();
        Bundle extras = getArguments();
        // Starts true, so missing arguments also finish the activity.
        boolean finish = true;

        if (extras != null)
        {
            url = extras.getString(IntentExtra.WEBVIEW_URL.toString());
            postData = extras.getString(IntentExtra.WEBVIEW_POST.toString());
            // getInt returns 0 when the title key is absent.
            titleResId = extras.getInt(IntentExtra.WEBVIEW_TITLE.toString());
            finish = Helpers.isBlank(url);
        }

        if (finish)
        {
            activity.finish();
        }
        else
        {
            DialogHelper.createBuilder("url: ").append(url).toString();
            DialogHelper.createBuilder("post: ").append(postData).toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.view_webview_fragment, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbarBar);
        activity.setSupportActionBar(toolbar);

        // If closeIconText is missing or setting its text throws, the title goes on the toolbar
        // instead.
        try
        {
            ((TextView) rootView.findViewById(R.id.closeIconText)).setText(titleResId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            toolbar.setTitle(titleResId);
        }

        // The action bar's own title is hidden; the title shows through closeIconText or through
        // the toolbar title set above.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        webView = (WebView) rootView.findViewById(R.id.webViewFragment);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        return rootView;
    }

    public void goBackOrFinish()
    {
        // Each call steps back one page; loading is stopped and the activity finished only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.clearView();
            webView.stopLoading();
            activity.finish();
        }
    }
}
