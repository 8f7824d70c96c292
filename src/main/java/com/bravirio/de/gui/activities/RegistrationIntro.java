/*
 * Onboarding screen with a three-page pager and buttons for three actions. One starts
 * RegistrationNew for a result. The continue and later views run LocationCountryTask. The help
 * button opens a language dialog. IntroHandler holds the activity weakly and reacts to messages:
 * it shows a SIM selection dialog, or after a language change it refreshes page texts, titles and
 * variant styling. The SMS-enabled preference, read once in onCreate, switches between two looks,
 * including two sets of page indicator drawables. Results from registration are copied as this
 * activity's result, and the activity then finishes.
 */
package com.bravirio.de.gui.activities;

import android.animation.AnimatorInflater;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.appevents.AppEventsLogger;
import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.Screen;
import com.bravirio.de.common.SocialIds;
import com.bravirio.de.gui.dialogs.LanguageDialog;
import com.bravirio.de.gui.dialogs.SimSelectionDialog;
import com.bravirio.de.gui.fragments.OnboardingPageFragment;
import com.bravirio.de.gui.fragments.activities.RegistrationNew;
import com.bravirio.de.gui.tasks.LocationCountryTask;
import com.bravirio.de.widgets.CustomViewPager;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;

import app.chat.inject.AppHelpers.Helpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RegistrationIntro extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private LinearLayout footerLayout;
    private TextView laterText;
    private CustomViewPager viewPager;
    private RegistrationIntro.IntroPagerAdapter pagerAdapter;
    /**
     * Zero-based pager position; it is logged one-based.
     */
    private int currentPage = 0;
    /**
     * Passed to the country task and the language dialog in onClick; the weak reference lets it
     * drop messages once the activity is gone.
     */
    IntroHandler handler = new IntroHandler(this);

    private ImageView pageIndicator;
    private ImageView helpButton;
    private TextView titleText;
    private TextView subtitleText;

    /**
     * Set by the adapter when it creates each page so a language change can refresh them; a page
     * stays null until its fragment is created.
     */
    private OnboardingPageFragment firstPage;
    private OnboardingPageFragment secondPage;
    private OnboardingPageFragment thirdPage;

    /**
     * True when the SMS-enabled preference was set at creation; it chooses the indicator drawables
     * and the variant styling.
     */
    private boolean variantEnabled;

    /**
     * Only the registration request code is handled. FINISH_APP and FINISH_INTRO are copied as
     * this result, and any other code leaves the result unset. In every case this activity then
     * finishes. For example, FINISH_INTRO.ordinal() from registration makes this activity finish
     * with the same code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Screen.REGISTRATION.ordinal()) {
            if (resultCode == FinishReason.FINISH_APP.ordinal()) {
                setResult(FinishReason.FINISH_APP.ordinal());
            }
            if (resultCode == FinishReason.FINISH_INTRO.ordinal()) {
                setResult(FinishReason.FINISH_INTRO.ordinal());
            }
            finish();
        }
    }

    /**
     * Back ends with FINISH_APP instead of the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        setResult(FinishReason.FINISH_APP.ordinal());
        finish();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Both views run the country lookup on the thread pool executor, not the serial
            // default, so it does not queue behind other AsyncTasks.
            case R.id.textView_noCode:
            case R.id.linearLayout_continue:
                final LocationCountryTask task = new LocationCountryTask(this, this.handler);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
                break;
            case R.id.linearLayout_regular_register:
                Intent intent = new Intent(getApplicationContext(), RegistrationNew.class);
                AnalyticsTracker.trackScreen("RegistrationNew");
                // The request code matches the check in onActivityResult.
                startActivityForResult(intent, Screen.REGISTRATION.ordinal());
                break;

            case R.id.imageView_help:
                final LanguageDialog languageDialog = new LanguageDialog(this, this.handler, false);
                languageDialog.create();
                languageDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registration_intro);

        // This must be read before setupViewPager, which uses it to pick the first indicator
        // drawable.
        variantEnabled = AppPreferences.isSmsEnabled();

        this.setupViewPager();

        // The page listener is attached only after setCurrentItem(0), so the first page is logged
        // here.
        logCurrentPage();
        if (variantEnabled) {
            // This must come after setupViewPager, which assigns footerLayout, laterText and
            // helpButton used by the styling.
            applyVariantStyle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(
        final int position,
        final float positionOffset,
        final int positionOffsetPixels
    ) {
        // do nothing
    }

    @Override
    public void onPageSelected(final int position) {
        // Positions 0 to 2 map to indicator drawables; getCount returns 3, so no other position
        // occurs.
        currentPage = position;
        logCurrentPage();
        if (!variantEnabled) {
            switch (position) {
                case 0:
                    pageIndicator.setImageResource(R.drawable.intro_page_indicator1);
                    break;
                case 1:
                    pageIndicator.setImageResource(R.drawable.intro_page_indicator2);
                    break;
                case 2:
                    pageIndicator.setImageResource(R.drawable.intro_page_indicator3);
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    pageIndicator.setImageResource(R.drawable.intro_page_indicator1_variant);
                    break;
                case 1:
                    pageIndicator.setImageResource(R.drawable.intro_page_indicator2_variant);
                    break;
                case 2:
                    pageIndicator.setImageResource(R.drawable.intro_page_indicator3_variant);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The update dialog is scheduled 2000 ms later, and only if validation is enabled, no
        // dialog is showing and an update dialog is due.
        if (AppPreferences.isValidationEnabled() && !AppUtils.isDialogShowing() && AppUtils.shouldShowUpdateDialog(getApplicationContext())) {
            new Handler().postDelayed(new IntroDelayTask(this), 2000);
        }

        AppEventsLogger.activateApp(this, SocialIds.appId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Helpers.setCurrentScreen(this, "Welcome");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void logCurrentPage() {
        // For example, currentPage 2 logs "Registration Introduction Page 3".
        AnalyticsTracker.trackScreen("Registration Introduction Page " + String.valueOf(currentPage + 1));
    }

    /**
     * Needs the fields set in setupViewPager. It is also rerun after a language change because it
     * rebuilds laterText from a string resource.
     */
    private void applyVariantStyle() {
        findViewById(R.id.relativeLayout_root).setBackgroundColor(Color.parseColor("#f1f0ea"));
        findViewById(R.id.relativeLayout_bottom).setBackgroundColor(Color.parseColor("#f1f0ea"));

        LinearLayout regularLoginLayout = (LinearLayout) findViewById(R.id.linearLayout_regular_register);
        regularLoginLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.round_button_variant));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) regularLoginLayout.getLayoutParams();
        // Converts 200 dp to pixels using the screen density; for example, density 2.0 gives 400
        // px.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        regularLoginLayout.setLayoutParams(params);

        TextView regularLoginText = (TextView) findViewById(R.id.textView_signin);
        // A plain setTextSize value is in sp.
        regularLoginText.setTextSize(20);

        footerLayout.setVisibility(View.GONE);

        laterText.setText(Html.fromHtml(getString(R.string.textView_later_variant)));
        laterText.setPaintFlags(laterText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        laterText.setVisibility(View.VISIBLE);

        helpButton.setImageResource(R.drawable.help_icon_white);
        // Clearing the drawable background first leaves only the solid color.
        helpButton.setBackgroundResource(0);
        helpButton.setBackgroundColor(Color.parseColor("#f9a727"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helpButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // These margins are raw pixels, not dp.
        layoutParams.setMargins(5, 0, 0, 5);
        helpButton.setLayoutParams(layoutParams);

        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // Removes the raised press effect that setupViewPager gave the help button on these
            // versions.
            helpButton.setElevation(0);
            helpButton.setStateListAnimator(null);
        }
        helpButton.setVisibility(View.VISIBLE);
    }

    public void setupViewPager() {
        pagerAdapter = new RegistrationIntro.IntroPagerAdapter(this.getSupportFragmentManager());
        viewPager = (CustomViewPager) findViewById(R.id.viewPager_intro);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(0);
        viewPager.setCurrentItem(0);
        // The listener is attached after the initial item is set, so that first selection is not
        // reported.
        viewPager.setOnPageChangeListener(this);

        LinearLayout regularRegisterLayout = (LinearLayout) findViewById(R.id.linearLayout_regular_register);
        footerLayout = (LinearLayout) this.findViewById(R.id.linearLayout_continue);
        laterText = (TextView) this.findViewById(R.id.textView_noCode);
        helpButton = (ImageView) this.findViewById(R.id.imageView_help);

        // One listener serves all four views; onClick tells them apart by id.
        BravirioUtils.setClickListeners(this, regularRegisterLayout, footerLayout, laterText, helpButton);

        // titleText is the same textView_signin view that the variant styling resizes; it is kept
        // so a language change can reset its text.
        titleText = (TextView) findViewById(R.id.textView_signin);
        subtitleText = (TextView) findViewById(R.id.textView_title);

        pageIndicator = (ImageView) this.findViewById(R.id.imageView_selected);
        if (!variantEnabled) {
            pageIndicator.setImageResource(R.drawable.intro_page_indicator1);
        } else {
            pageIndicator.setImageResource(R.drawable.intro_page_indicator1_variant);
        }

        // State list animators and elevation exist only from Lollipop on, so older versions get
        // flat buttons.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            regularRegisterLayout.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getApplicationContext(), R.anim.change_animation));
            regularRegisterLayout.setElevation(getResources().getInteger(R.integer.button_elevation));

            footerLayout.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getApplicationContext(), R.anim.change_animation));
            footerLayout.setElevation(getResources().getInteger(R.integer.button_elevation));

            helpButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getApplicationContext(), R.anim.change_animation));
            helpButton.setElevation(getResources().getInteger(R.integer.button_elevation));
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * position. So after the activity is recreated, page fields can stay null, and the language
     * handler skips null pages.
     */
    public class IntroPagerAdapter extends FragmentPagerAdapter {
        public IntroPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            switch (position) {
                case 0:
                    firstPage = new OnboardingPageFragment();
                    Bundle args = new Bundle();
                    // Each page gets its zero-based index under "page_nr" in its arguments.
                    args.putInt("page_nr", 0);
                    firstPage.setArguments(args);
                    return firstPage;
                case 1:
                    secondPage = new OnboardingPageFragment();
                    Bundle args1 = new Bundle();
                    args1.putInt("page_nr", 1);
                    secondPage.setArguments(args1);
                    return secondPage;
                case 2:
                    thirdPage = new OnboardingPageFragment();
                    Bundle args2 = new Bundle();
                    args2.putInt("page_nr", 2);
                    thirdPage.setArguments(args2);
                    return thirdPage;
                default:
                    // getCount limits positions to 0–2, so this branch is not reached in normal
                    // paging.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity in memory.
     */
    static class IntroHandler extends Handler {
        WeakReference<RegistrationIntro> activityRef;

        IntroHandler(final RegistrationIntro activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Messages are dropped once the activity is collected or finishing.
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            final RegistrationIntro activity = activityRef.get();

            if (activity != null) {
                // msg.what is an index into BusEvent; for SPINNER_UPDATE, msg.obj must be the list
                // the SIM dialog shows.
                switch (BusEvent.fromIndex(msg.what)) {
                    case SPINNER_UPDATE:
                        final SimSelectionDialog simSelectionDialog = new SimSelectionDialog(activity, (ArrayList) msg.obj);
                        simSelectionDialog.create();
                        simSelectionDialog.show();
                        break;
                    case CHANGE_LANGUAGE_OK:
                        // Each existing page reloads its texts, and the adapter is told its data
                        // changed so the pager redraws.
                        if (activity.firstPage != null) {
                            activity.firstPage.updateTexts();
                            activity.pagerAdapter.notifyDataSetChanged();
                        }
                        if (activity.secondPage != null) {
                            activity.secondPage.updateTexts();
                            activity.pagerAdapter.notifyDataSetChanged();
                        }
                        if (activity.thirdPage != null) {
                            activity.thirdPage.updateTexts();
                            activity.pagerAdapter.notifyDataSetChanged();
                        }
                        activity.viewPager.invalidate();

                        // Static titles are reloaded from resources so they appear in the new
                        // language.
                        activity.titleText.setText(R.string.textView_signin);
                        activity.subtitleText.setText(R.string.textView_title);

                        // Variant styling is reapplied so the later text shows its variant string
                        // in the new language.
                        if (activity.variantEnabled) {
                            activity.applyVariantStyle();
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }
}
