/*
 * Runnable that shows the update dialog on the given RegistrationIntro, reading the
 * callback-enabled preference only when it runs.
 */
package com.bravirio.de.gui.activities;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.utils.AppUtils;

class IntroDelayTask implements Runnable {

    final RegistrationIntro activity;

    IntroDelayTask(final RegistrationIntro activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final boolean callbackEnabled = AppPreferences.isCallbackEnabled();
        AppUtils.showUpdateDialog(activity, callbackEnabled);
    }
}
