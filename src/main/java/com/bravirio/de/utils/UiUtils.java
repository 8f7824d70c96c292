/*
 * Screen-level helpers: applying the saved theme, the share chooser, toolbar setup, menu and title
 * click handling, and opening this app's system settings page. Each toolbar helper finds a title
 * view and a toolbar in the given view, sets the title in bold Roboto Light, installs the toolbar
 * as the support action bar and hides its built-in title; they cast the activity to
 * AppCompatActivity, so any other activity throws. Three of them wire a title click that finishes
 * the activity unless a listener is passed, and handleCloseClick does the same for the
 * toolbar_res_title id when a screen routes clicks itself.
 */
package com.bravirio.de.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravirio.de.R;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.common.Screen;
import com.bravirio.de.common.Theme;
import com.bravirio.de.gui.fragments.activities.MessageDetail;

import java.util.List;

public class UiUtils {

    static {
        UiUtils.class.getName();
    }

    /**
     * Reads the stored index (classic's ordinal when unset), maps an out-of-range index to
     * EXCEPTION, and applies the classic style for every theme. It returns the raw stored value,
     * not the mapped one: a stored 99 still returns 99. setTheme only affects views inflated
     * afterwards, so call this before setting the content view.
     */
    public static int getSavedTheme(Context context) {
        int themeIndexNumber = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("CURRENT_THEME", Theme.THEME_CLASSIC.ordinal());
        Theme[] themes = Theme.values();
        Theme currentTheme = themeIndexNumber >= 0 && themeIndexNumber < themes.length ? themes[themeIndexNumber] : Theme.EXCEPTION;
        // Every saved theme currently uses the classic style
        switch (currentTheme) {
            default:
                context.setTheme(R.style.BravirioClassicNoActionBar);
                break;
        }
        return themeIndexNumber;
    }

    public static void shareApp(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text) + " " + context.getString(R.string.share_url));
        Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    /**
     * Uses the toolbar_title and dialog_toolbar ids, unlike the other toolbar helpers, which use
     * the res_ ids.
     */
    public static void setupToolbarTitle(final Activity parentActivity, String titleText, View view, View.OnClickListener closeListener) {
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(titleText);
        // The font is loaded from assets again on every call; createFromAsset throws if the asset
        // is missing.
        Typeface robotoLight = Typeface.createFromAsset(parentActivity.getAssets(), "Roboto_Light.ttf");
        toolbarTitle.setTypeface(robotoLight, Typeface.BOLD);
        if (closeListener == null) {
            toolbarTitle.setOnClickListener(new ExitClickListener(parentActivity));
        }
        else {
            toolbarTitle.setOnClickListener(closeListener);
        }

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.dialog_toolbar);
        ((AppCompatActivity) parentActivity).setSupportActionBar(toolbar);
        ((AppCompatActivity) parentActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Like setupToolbarTitle but takes a string resource, uses the res_ ids, and adds a back arrow
     * navigation icon.
     */
    public static void setupToolbarResTitle(final Activity parentActivity, int titleTextRes, View view, View.OnClickListener closeListener) {
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_res_title);
        toolbarTitle.setText(titleTextRes);
        Typeface robotoLight = Typeface.createFromAsset(parentActivity.getAssets(), "Roboto_Light.ttf");
        toolbarTitle.setTypeface(robotoLight, Typeface.BOLD);
        if (closeListener == null) {
            toolbarTitle.setOnClickListener(new FinishClickListener(parentActivity));
        }
        else {
            toolbarTitle.setOnClickListener(closeListener);
        }

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.res_dialog_toolbar);
        ((AppCompatActivity) parentActivity).setSupportActionBar(toolbar);
        ((AppCompatActivity) parentActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.arrow_back_24dp);
    }

    /**
     * Plain-string form of setupToolbarResTitle with the same res_ views and back arrow; only the
     * default title listener differs.
     */
    public static void setupToolbarText(final Activity parentActivity, String titleText, View view, View.OnClickListener closeListener) {
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_res_title);
        toolbarTitle.setText(titleText);
        Typeface robotoLight = Typeface.createFromAsset(parentActivity.getAssets(), "Roboto_Light.ttf");
        toolbarTitle.setTypeface(robotoLight, Typeface.BOLD);
        if (closeListener == null) {
            toolbarTitle.setOnClickListener(new CloseClickListener(parentActivity));
        }
        else {
            toolbarTitle.setOnClickListener(closeListener);
        }

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.res_dialog_toolbar);
        ((AppCompatActivity) parentActivity).setSupportActionBar(toolbar);
        ((AppCompatActivity) parentActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.arrow_back_24dp);
    }

    /**
     * Sets title and toolbar only: no title click listener and no up arrow, so closing needs
     * handleCloseClick or a menu item.
     */
    public static void setupToolbar(Activity parentActivity, int titleTextRes, View view) {
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_res_title);
        toolbarTitle.setText(titleTextRes);
        Typeface robotoLight = Typeface.createFromAsset(parentActivity.getAssets(), "Roboto_Light.ttf");
        toolbarTitle.setTypeface(robotoLight, Typeface.BOLD);


        Toolbar toolbar = (Toolbar) view.findViewById(R.id.res_dialog_toolbar);
        ((AppCompatActivity) parentActivity).setSupportActionBar(toolbar);
        ((AppCompatActivity) parentActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) parentActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Finishes the activity and returns true only for the toolbar_res_title view; false tells the
     * caller to handle the click itself.
     */
    public static boolean handleCloseClick(Activity activity, View v) {
        if (v.getId() == R.id.toolbar_res_title) {
            activity.finish();
            return true;
        }
        return false;
    }

    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        int menuId = item.getItemId();
        // The menu item id goes straight to MenuAction.fromIndex, so item ids must be the indexes
        // that method maps to actions.
        switch(MenuAction.fromIndex(menuId)) {
            case BACK_BUTTON:
                activity.onBackPressed();
                return true;
            case MESSAGE_DETAILS:
                Intent messageDetailIntent = new Intent(activity, MessageDetail.class);
                activity.startActivity(messageDetailIntent);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * True when at least one activity matches the intent; any exception during the lookup gives
     * false instead of propagating.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            return  activities.size() > 0;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        if (UiUtils.canResolveIntent(activity.getApplicationContext(), intent)) {
            // The request code is the APP_SETTINGS ordinal, so onActivityResult must compare
            // against it; when no settings activity resolves, nothing is started.
            activity.startActivityForResult(intent, Screen.APP_SETTINGS.ordinal());
        }
    }
}
