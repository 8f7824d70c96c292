/*
 * Offers the companion package com.bravirio.de.sip. When the view is built, it checks whether that
 * package is installed and shows either an open button or an install button. The open button
 * launches the package, and the install button opens its store page, with a web fallback. A
 * WebView shows an HTML intro picked by the device language. onCreate sets activity and context,
 * which onCreateView and onClick both use.
 */
package com.bravirio.de.gui.fragments;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.bravirio.de.R;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SipAppFragment
extends Fragment
implements View.OnClickListener {

    static {
        SipAppFragment.class.getName();
    }

    private Activity activity;
    private Context context;
    private View rootView;

    /**
     * Tries the market URI first; if no installed activity handles it, the
     * ActivityNotFoundException triggers a second attempt with the web store URL for the same id.
     */
    private void openAppPage(String appId) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_open_button:
                try {
                    // Any exception thrown while looking up or starting the launch intent is
                    // caught, so the tap then does nothing.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.bravirio.de.sip");
                    startActivity(intent, null);
                } catch (Exception e) {
                    // launch failures are ignored
                }
                break;

            case R.id.app_install_button:
                openAppPage("com.bravirio.de.sip");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The application context is used for package checks, animators and resources.
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bravirio_sip_app, container, false);
        ImageButton installButton = rootView.findViewById(R.id.app_install_button);
        Button openButton = rootView.findViewById(R.id.app_open_button);
        BravirioUtils.setClickListeners(this,
                installButton,
                openButton);
        UiUtils.setupToolbarText(activity, "toovoip", rootView, null);
        // Decided only when the view is built; onResume does not refresh it, so installing the
        // package while this screen stays open does not swap the buttons.
        boolean isSipAppInstalled = BravirioUtils.isPackageInstalled(context, "com.bravirio.de.sip");
        if (isSipAppInstalled) {
            installButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
        } else {
            installButton.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);
        }

        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            installButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.button_state_list_anim));
            // The elevation comes from an integer resource, unlike the fixed 3f used on the
            // password reset button.
            installButton.setElevation(context.getResources().getInteger(R.integer.action_button_elevation));

            openButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.button_state_list_anim));
            openButton.setElevation(context.getResources().getInteger(R.integer.action_button_elevation));
        }

        WebView webView = rootView.findViewById(R.id.web_view);
        try {
            Resources res = activity.getResources();
            int introId;
            try {
               // The language code picks the intro: de, es, fr, it, nl and pl have their own
               // resource, and any other code, such as pt, falls back to the English one, as does
               // any exception raised here.
               String lang = Locale.getDefault().getLanguage();
               if ("de".equalsIgnoreCase(lang)) {
                   introId = R.raw.toolaniphoneappintro_de;
               } else if ("es".equalsIgnoreCase(lang)) {
                   introId = R.raw.toolaniphoneappintro_es;
               } else if ("fr".equalsIgnoreCase(lang)) {
                   introId = R.raw.toolaniphoneappintro_fr;
               } else if ("it".equalsIgnoreCase(lang)) {
                   introId = R.raw.toolaniphoneappintro_it;
               } else if ("nl".equalsIgnoreCase(lang)) {
                   introId = R.raw.toolaniphoneappintro_nl;
               } else if ("pl".equalsIgnoreCase(lang)) {
                   introId = R.raw.toolaniphoneappintro_pl;
               } else {
                   introId = R.raw.toolaniphoneappintro_en;
               }
            } catch (Exception e) {
                introId = R.raw.toolaniphoneappintro_en;
            }
            InputStream in_s = res.openRawResource(introId);
            // The whole raw resource is read into a buffer sized by available() with one read
            // call, then decoded with the platform default charset and loaded with no base URL.
            byte[] b = new byte[in_s.available()];
            in_s.read(b);
            in_s.close();
            webView.loadDataWithBaseURL(null, new String(b), "text/html", "UTF-8", null);
        }
        catch (IOException e) {
            // On an IOException the trace is printed and the WebView is left without content,
            // while the rest of the screen still works.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
