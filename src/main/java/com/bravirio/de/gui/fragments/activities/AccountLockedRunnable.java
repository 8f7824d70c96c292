/*
 * Wraps a deferred action that shows the update dialog over the given AccountLocked activity,
 * reading the callback-enabled preference only when run.
 */
package com.bravirio.de.gui.fragments.activities;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.utils.AppUtils;

class AccountLockedRunnable implements Runnable {
    final AccountLocked activity;

    AccountLockedRunnable(AccountLocked activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showUpdateDialog(activity, AppPreferences.isCallbackEnabled());
    }
}
