/*
 * Base activity that reports each lifecycle step as a LifecycleEvent on the default EventBus and
 * turns NetworkError events into dialogs. Each error kind's dialog appears at most once per
 * activity instance. It also checks the ACCOUNT_LOCKED preference on pause and resume. On resume
 * it starts a repeating process check and shows a one-time in-app message kept in preferences. The
 * check is ProcessCheckTask, and it needs handler to exist before it runs because it re-posts
 * itself through that handler.
 */
package com.bravirio.de.gui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bravirio.de.R;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.PreferenceKeys;
import com.bravirio.de.events.LifecycleEvent;
import com.bravirio.de.events.NetworkError;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.FirebaseDialog;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.BravirioUtils;

import app.chat.inject.AppHelpers.Helpers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set to true in onPause and back to false in onResume; onEvent ignores network errors while
     * it is true.
     */
    private boolean paused = false;
    /**
     * Each dialogShown flag guards one NetworkError kind; nothing here resets them, so a dialog
     * appears at most once per instance.
     */
    private boolean dialogShownA = false;
    private boolean dialogShownB = false;
    private boolean dialogShownC = false;
    private boolean dialogShownD = false;
    private boolean dialogShownE = false;
    /**
     * Created in onResume just before the check starts; ProcessCheckTask posts itself through it,
     * so it must not be null when the task runs.
     */
    Handler handler;
    /**
     * Milliseconds ProcessCheckTask waits before running again while the app is not yet in the
     * foreground.
     */
    int checkDelayMillis = 200;
    Runnable lockCheckTask = new ProcessCheckTask(this);

    /**
     * Reads ACCOUNT_LOCKED (default false); when set, finishes with FINISH_APP as the result and
     * returns true so callers can skip further setup.
     */
    private boolean isAccountLocked() {
        final boolean accountLocked = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("ACCOUNT_LOCKED", false);
        if (accountLocked) {
            setResult(FinishReason.FINISH_APP.ordinal());
            finish();
            return true;
        }
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Runs the first check synchronously on the calling thread; the task schedules any later runs
     * itself.
     */
    void startLockCheck() {
        this.lockCheckTask.run();
    }

    /**
     * Drops pending posts of the task; ProcessCheckTask calls this once the process is in the
     * foreground.
     */
    void stopLockCheck() {
        this.handler.removeCallbacks(this.lockCheckTask);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive NetworkError posts; onDestroy unregisters it again.
        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new LifecycleEvent(LifecycleEvent.Lifecycle.CREATE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        EventBus.getDefault().post(new LifecycleEvent(LifecycleEvent.Lifecycle.DESTROY));
    }

    /**
     * While paused the event is left untouched. Otherwise it is removed as a sticky event so it is
     * not held for later subscribers. Kinds missing from the switch show nothing.
     */
    @Subscribe
    public void onEvent(final NetworkError error) {
        if (!this.paused) {
            EventBus.getDefault().removeStickyEvent(error);

            ErrorDialog msgdialog;
            switch (error.error) {
                case NO_HTTP_ERROR_CODE:
                    if (!dialogShownE) {
                        dialogShownE = true;
                        msgdialog = new ErrorDialog(this, R.string.alert_msg_invalid);
                        msgdialog.create();
                        msgdialog.show();
                    }
                    break;

                case SERVER_PROBLEM:
                    if (!dialogShownD) {
                        dialogShownD = true;
                        msgdialog = new ErrorDialog(this, R.string.alert_timeout, false);
                        msgdialog.create();
                        msgdialog.show();
                    }
                    break;
                case NETWORK_CONNECTION:
                    if (!dialogShownC) {
                        dialogShownC = true;
                        msgdialog = new ErrorDialog(this, R.string.alert_no_internet, false);
                        msgdialog.create();
                        msgdialog.show();
                    }
                    break;
                case CERT_PROBLEM:
                    if (!dialogShownB) {
                        dialogShownB = true;
                        final OpenSettingsDialog openSettingsDialog = new OpenSettingsDialog(this, R.string.gps_dialog_title, R.string.gps_dialog_text);
                        openSettingsDialog.create();
                        openSettingsDialog.show();
                    }
                    break;
                case NETWORK_CONNECTION_HOTEL:
                    if (!dialogShownA) {
                        dialogShownA = true;
                        final OpenSettingsDialog wifiDialog = new OpenSettingsDialog(this, R.string.wifi_dialog_title, R.string.wifi_dialog_text);
                        wifiDialog.create();
                        wifiDialog.show();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The keyboard is hidden for every menu item, including those passed on to super.
        final View view = this.getCurrentFocus();
        if (view != null) {
            BravirioUtils.hideSoftKeyboard(this.getApplicationContext(), view);
        }

        switch (item.getItemId()) {
            // The Up/home button simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        this.paused = true;
        super.onPause();

        // The return value is not needed here; a locked account makes the activity finish with
        // FINISH_APP as it leaves the foreground.
        isAccountLocked();

        EventBus.getDefault().post(new LifecycleEvent(LifecycleEvent.Lifecycle.PAUSE));
    }

    @Override
    protected void onResume() {
        this.paused = false;
        super.onResume();

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
        tracker.identifyIfLoggedIn(this);

        // A locked account has already started finishing, so no handler or check is set up.
        if (!this.isAccountLocked()) {
            this.handler = new Handler();
            this.startLockCheck();
        }

        EventBus.getDefault().post(new LifecycleEvent(LifecycleEvent.Lifecycle.RESUME));

        // The in-app message is stored as a JSON string; it is shown once and then deleted below.
        final String json = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString(PreferenceKeys.firebaseInAppMessageKey, null);
        if (Helpers.isNotBlank(json)) {
            try {
                final JSONObject data = new JSONObject(json);
                final String body = data.getString("body");
                final String title = data.getString("title");
                final String okButtonText = data.getString("okButtonText");
                final String cancelButtonText = data.getString("cancelButtonText");
                // The cancel button is disabled only for "false" in any letter case, so "FALSE"
                // disables it and "no" keeps it enabled.
                final boolean cancelButtonEnabled = !"false".equalsIgnoreCase(data.getString("cancelButtonEnabled"));
                // getString throws if any of the six keys is missing; the catch then prints the
                // error and no dialog appears.
                final String deeplink = data.getString("deeplink");

                final FirebaseDialog firebaseDialog = new FirebaseDialog(this, body, title, deeplink, okButtonText, cancelButtonText, cancelButtonEnabled);
                firebaseDialog.create();
                firebaseDialog.show();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // The message is removed whether parsing succeeded or not, so a malformed one is not
            // retried on every resume.
            PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().remove(PreferenceKeys.firebaseInAppMessageKey).apply();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().post(new LifecycleEvent(LifecycleEvent.Lifecycle.START));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new LifecycleEvent(LifecycleEvent.Lifecycle.STOP));
    }

    @Override
    protected void onUserLeaveHint() {
        // Android calls this when the user sends the activity to the background by choice, for
        // example with Home.
        EventBus.getDefault().post(new LifecycleEvent(LifecycleEvent.Lifecycle.USER_LEAVE_HINT));
    }
}
