/*
 * Shows the policies page in a WebView, choosing a raw HTML resource from the device's default
 * language and falling back to the English one. The chosen resource is read fully into memory and
 * loaded as an HTML string while the view is created.
 */
package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.bravirio.de.R;
import com.bravirio.de.utils.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class LocalizedHtmlFragment extends Fragment
{
	private View rootView;
	private Activity activity;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Kept for onCreateView, which needs its resources and toolbar.
		activity = getActivity();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        rootView = inflater.inflate(R.layout.fragment_localized_html, container, false);
        
        UiUtils.setupToolbarResTitle(activity, R.string.default_policies, rootView, null);
        
        WebView wv = (WebView) rootView.findViewById(R.id.localizedhtml_webview);

        try {
           Resources res = activity.getResources();

           int textId;
           try {
              // Only the language part of the locale counts, so every German-language region gets
              // the German page.
              String language = Locale.getDefault().getLanguage();
              if ("de".equalsIgnoreCase(language)) {
                 textId = R.raw.policies_de;
              } else if ("es".equalsIgnoreCase(language)) {
                 textId = R.raw.policies_es;
              } else if ("fr".equalsIgnoreCase(language)) {
                 textId = R.raw.policies_fr;
              } else if ("it".equalsIgnoreCase(language)) {
                 textId = R.raw.policies_it;
              } else if ("nl".equalsIgnoreCase(language)) {
                 textId = R.raw.policies_nl;
              } else if ("pl".equalsIgnoreCase(language)) {
                 textId = R.raw.policies_pl;
              } else {
                 textId = R.raw.policies_en;
              }

           } catch (java.lang.Exception e) {
              textId = R.raw.policies_en;
           }
           InputStream is = res.openRawResource(textId);
           // The buffer is sized from available() and filled by a single read.
           byte[] bData = new byte[is.available()];
           is.read(bData);
           is.close();
           // With no base URL, the page is built only from this string.
           wv.loadDataWithBaseURL(null, new String(bData), "text/html", "UTF-8", null);

        } catch (IOException e) {
           e.printStackTrace();
        }
        
        return rootView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
}
