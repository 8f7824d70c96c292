package com.bravirio.de.gui.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import com.bravirio.de.services.ActivityLifecycleService;

import java.util.List;

/**
 * Polls every checkDelayMillis until the first running process is foreground. It then starts
 * ActivityLifecycleService once and stops polling.
 */
class ProcessCheckTask implements Runnable {

    final BaseActivity activity;

    ProcessCheckTask(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean repeat = true;

        try {
            final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            RunningAppProcessInfo processInfo;

            //get a list of running processes
            final List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

            // A null process list counts as not foreground and the check repeats.
            if (runningProcesses != null) {
                processInfo = runningProcesses.get(0);

                //The importance of the process is dependent on its usage
                //an importance of 100 means the process is in the foreground
                if (processInfo.importance <= RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    repeat = false;
                    activity.startService(new Intent(activity.getApplicationContext(), ActivityLifecycleService.class));
                    activity.stopLockCheck();
                }
            }
        } finally {
            // Being in finally, the repost also happens when the check throws, so an exception
            // does not end polling.
            if (repeat) {
                //automatically repeat after the check delay
                activity.handler.postDelayed(activity.lockCheckTask, activity.checkDelayMillis);
            }
        }
    }
}
