package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.ChangeLanguageBuilder;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.gui.dialogs.ApiSettingsDialog;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.LanguageDialog;
import com.bravirio.de.gui.dialogs.LogoutDialog;
import com.bravirio.de.gui.dialogs.RegistrationPromptDialog;
import com.bravirio.de.gui.fragments.activities.Account;
import com.bravirio.de.gui.fragments.activities.Node;
import com.bravirio.de.gui.fragments.views.RoamingAlertView;
import com.bravirio.de.gui.tasks.AppInitTask;
import com.bravirio.de.task.ChangeLanguageTask;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Main screen. It handles buttons, the roaming switch, a hidden tap gesture, and handler messages
 * from dialogs and tasks.
 */
public class ChatFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    public static final String logTag = "com.bravirio.de.gui.fragments.Y";

    private SharedPreferences prefs;
    private Activity activity;
    private View rootView;
    public RoamingAlertView screenViews;
    private boolean accountPagePending;
    private boolean roamingAlertPending;
    private String pendingMessage;

    /**
     * Dialogs and tasks post their results through this handler.
     */
    ChatFragment.MessageHandler handler = new ChatFragment.MessageHandler(this);
    public void setRoamingAlertPending(final boolean new_value) {
        this.roamingAlertPending = new_value;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext());

        // This is the default result. Handler cases replace it with FinishReason ordinals.
        this.activity.setResult(Activity.RESULT_OK);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.screen_chat, container, false);

        UiUtils.setupToolbarResTitle(this.activity, R.string.main_screen_title, this.rootView, null);

        this.screenViews = new RoamingAlertView(this.rootView, this.activity, this, this, this);

        // Flags set before the view existed are consumed once here and then cleared.
        if (this.roamingAlertPending) {
            LanguageDialog dialog = new LanguageDialog(this.activity, this.handler, false);
            dialog.create();
            dialog.show();
            this.roamingAlertPending = false;
        }

        if (this.accountPagePending) {
            this.openAccountPage();
            this.accountPagePending = false;
        }

        return this.rootView;
    }

    /**
     * The switch state is stored as two complementary flags. commit writes them synchronously
     * before the screen goes away.
     */
    @Override public void onPause() {
        super.onPause();

        SharedPreferences.Editor ed = this.prefs.edit();
        ed.putBoolean("DIALOG_ROAMING_ALERT_CHECKED", this.screenViews.roamingSwitch.isChecked());
        ed.putBoolean("DIALOG_ROAMING_CHECKED", !this.screenViews.roamingSwitch.isChecked());
        ed.commit();
    }

    @Override public void onResume() {
        super.onResume();

        // screenViews is null when no view was ever created.
        if (this.screenViews != null) {
            this.screenViews.restoreRoamingAlert();
            this.screenViews.applyTheme();
        }
    }

    /**
     * Holds the fragment through a weak reference so that queued messages do not keep it alive.
     * Messages that arrive after it is collected, or while it has no activity, are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<ChatFragment> activityRef;

        MessageHandler(final ChatFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override public void handleMessage(Message msg) {
            final ChatFragment fragment = activityRef.get();
            // msg.what must be a valid BusEvent index.
            if (Helpers.isValidInt(msg.what) && fragment != null && fragment.activity != null) {
                BusEvent eventType = BusEvent.fromIndex(msg.what);
                final Context appContext = fragment.activity.getApplicationContext();

                String tag = logTag;
                String logMessage = "HANDLER MESSAGE RECEIVED: " + eventType;

                switch(eventType) {
                    case LOGGED_OUT_OK:
                        Toast.makeText(appContext, R.string.account_closed, Toast.LENGTH_LONG).show();
                        // The app is finished after a closed account and after a failed close
                        // alike.
                        fragment.activity.setResult(FinishReason.FINISH_APP.ordinal());
                        fragment.activity.finish();
                        break;
                    case LOGGED_OUT_NOK:
                        Toast.makeText(appContext, R.string.account_closed_failed, Toast.LENGTH_LONG).show();
                        fragment.activity.setResult(FinishReason.FINISH_APP.ordinal());
                        fragment.activity.finish();
                        break;
                    case LOGOUT:
                        // The task is given this handler.
                        final AppInitTask messageTask = new AppInitTask(appContext, this);
                        messageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case CHANGE_LANGUAGE_OK: {
                            // msg.obj must be a String. It is kept for the DEFAULT_ERROR_HANDLING
                            // case.
                            fragment.pendingMessage = (String) msg.obj;
                            fragment.screenViews.roamingLayout.setVisibility(View.VISIBLE);
                            // For unregistered users the language is applied locally and stored
                            // upper-cased (for example "de" becomes "DE"). Otherwise a
                            // ChangeLanguageTask is started with this handler.
                            if (AppPreferences.isSkipRegistrationPending()) {
                                fragment.screenViews.roamingLayout.setVisibility(View.GONE);
                                fragment.screenViews.applyLabels();
                                // The caller receives this result when the activity finishes.
                                fragment.activity.setResult(FinishReason.RESTART_MAINPAGER.ordinal());
                                AppPreferences.setAppLanguageTwoLetterCode(appContext, Locale.getDefault().getLanguage().toUpperCase());
                            } else {
                                final AsyncTask<Void, Void, Boolean> task = new ChangeLanguageTask(fragment.activity.getApplicationContext(), this, new ChangeLanguageBuilder(fragment.activity.getApplicationContext(), Locale.getDefault().getLanguage()));
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                        break;
                    case CHANGE_LANGUAGE_REQUEST_NOK:
                        fragment.screenViews.roamingLayout.setVisibility(View.GONE);
                        if (fragment.activity != null) {
                            ErrorDialog errDialog = new ErrorDialog(fragment.activity, R.string.current_apps_info_error);
                            errDialog.create();
                            errDialog.show();
                        }

                        // Applies the language string kept from the last ROAMING_ALERT message.
                        BravirioUtils.setLanguage(fragment.activity.getApplicationContext(), fragment.pendingMessage);

                        break;
                    case CHANGE_LANGUAGE_REQUEST_OK: {
                            fragment.screenViews.roamingLayout.setVisibility(View.GONE);
                            fragment.screenViews.applyLabels();
                            fragment.activity.setResult(FinishReason.RESTART_MAINPAGER.ordinal());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.options_user:
                this.openAccountPage();
                break;
            case R.id.options_privacy_security:
                UiUtils.openAppSettings(this.activity);
                break;
            case R.id.options_call_billing:
                // Unregistered users get the registration prompt instead of the logout dialog.
                if (AppPreferences.isSkipRegistrationPending()) {
                    RegistrationPromptDialog prompt = new RegistrationPromptDialog(this.activity);
                    prompt.create();
                    prompt.show();

                    return;
                }

                LogoutDialog confirm = new LogoutDialog(this.activity, this.handler);
                confirm.create();
                confirm.show();
                break;
            case R.id.options_general:
                LanguageDialog l = new LanguageDialog(this.activity, this.handler, false);
                l.create();
                l.show();
                break;
            case R.id.options_notifications:
                if (AppPreferences.isSkipRegistrationPending()) {
                    RegistrationPromptDialog prompt = new RegistrationPromptDialog(this.activity);
                    prompt.create();
                    prompt.show();
                } else {
                    this.activity.startActivity(new Intent(this.activity.getApplicationContext(), Node.class));
                }
                break;
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { }

    /**
     * State for the hidden triple tap on loadingImage.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.options_back_layout && event.getAction() == MotionEvent.ACTION_UP) {
            long now = System.currentTimeMillis();
            // The window is measured from the first tap of a series. Taps at 0, 1200 and 2900 ms
            // open the dialog. A tap at 3100 ms starts a new count.
            if (lastTapTime != 0 && (now - lastTapTime) <= 3000) {
                tapCount++;
            } else {
                lastTapTime = now;
                tapCount = 1;
            }

            // Only the third tap opens the dialog. Further taps inside the same window do not
            // reopen it.
            if (tapCount == 3) {
                new ApiSettingsDialog(getActivity()).show();
            }
            // Returning true consumes the touch on loadingImage.
            return true;
        }
        return false;
    }

    /**
     * This is consumed by the next onCreateView, which then opens the account page.
     */
    public void setAccountPagePending(boolean pending) {
        this.accountPagePending = pending;
    }

    /**
     * Unregistered users get the registration prompt instead of the account screen.
     */
    private void openAccountPage() {
        if (AppPreferences.isSkipRegistrationPending()) {
            final RegistrationPromptDialog dialog = new RegistrationPromptDialog(this.activity);
            dialog.create();
            dialog.show();
        } else {
            activity.startActivity(new Intent(activity.getApplicationContext(), Account.class));
        }
    }
}
