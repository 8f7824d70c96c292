/*
 * Sticky service that follows app activity through LifecycleEvent posts on the default EventBus
 * and stops itself after inactivity. Each CREATE, RESUME or PAUSE resets the stop timer to 30
 * minutes, while DESTROY shortens it to 1 second unless another event follows. Unless the account
 * is locked, onCreate also starts data loading and registration and counts launches to flag the
 * rating dialog.
 */
package com.bravirio.de.services.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;

import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.events.LifecycleEvent;
import com.bravirio.de.gui.tasks.LoadDataManager;
import com.bravirio.de.gui.tasks.RegistrationManager;
import com.bravirio.de.utils.AppLogger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityLifecycleServiceBase extends Service {

    /**
     * Only message what 0 is ever queued, and it stands for the pending self-stop.
     */
    public LifecycleHandler handler = new LifecycleHandler(this);

    public static class LifecycleHandler extends Handler {

        public WeakReference<ActivityLifecycleServiceBase> serviceRef;

        public LifecycleHandler(ActivityLifecycleServiceBase service) {
            this.serviceRef = new WeakReference(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops the service for any message, without checking what.
            serviceRef.get().stopSelf();
        }
    }

    @Override
    public void onCreate() {
        AppLogger.logMessage("ActivityLifecycleServiceBase", "START APP", AppLogger.LogLevel.OK);
        super.onCreate();
        EventBus.getDefault().register(this);
        // 1800000 ms is 30 minutes, the first inactivity timeout.
        handler.sendMessageDelayed(handler.obtainMessage(0), 1800000);
        if (!AppPreferences.isAccountLocked()) {
            LoadDataManager.getInstance().start(getApplicationContext());
            RegistrationManager.getInstance().startRegistration(getApplicationContext());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Despite its name, this holds the first-launch time in milliseconds, with -1 meaning
            // this is the first run.
            long launches = prefs.getLong("DATE_FIRST_LAUNCH", -1);
            if (launches == -1) {
                prefs.edit().putLong("DATE_FIRST_LAUNCH", System.currentTimeMillis()).apply();
                // The first run only records the time and returns before any counting or rating
                // check.
                return;
            }
            // The counter is stored as 2 on the second launch, since the first run stores nothing,
            // so it reaches 5 on the fifth launch.
            int launchesSinceFirstStart = prefs.getInt("LAUNCHES_SINCE_FIRST_START", 1) + 1;
            prefs.edit().putInt("LAUNCHES_SINCE_FIRST_START", launchesSinceFirstStart).apply();
            // Ask for a rating after 5 launches and at least 3 days since the first launch
            if (!prefs.getBoolean("DIALOG_RATING_SHOWN", false) && launchesSinceFirstStart >= 5 && System.currentTimeMillis() >= launches + 259200000) {
                // Only raises the display flag; nothing here clears it or sets
                // DIALOG_RATING_SHOWN.
                prefs.edit().putBoolean("DIALOG_RATING_DISPLAY", true).apply();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending stop keeps a later stopSelf from reaching an already destroyed
        // service.
        handler.removeMessages(0);
        EventBus.getDefault().unregister(this);
        PaymentCache.getInstance().setProductsLoading(false);
        AppLogger.logMessage("ActivityLifecycleServiceBase", "END APP", AppLogger.LogLevel.OK);
        AppLogger.checkBuffer();
        AppLogger.flush(getApplicationContext());
    }

    @Subscribe
    public void onEvent(LifecycleEvent event) {
        switch (event.mLifecycle) {
            case CREATE:
            case RESUME:
            case PAUSE:
                // Removing before re-sending keeps at most one stop message queued, so each event
                // restarts the timer rather than adding another.
                handler.removeMessages(0);
                handler.sendMessageDelayed(handler.obtainMessage(0), 1800000);
                return;
            case DESTROY:
                handler.removeMessages(0);
                // A one-second delay lets a following CREATE or RESUME cancel the stop.
                handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
                return;
            default:
                return;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
