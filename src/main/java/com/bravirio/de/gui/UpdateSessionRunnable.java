/*
 * Posted by Main.onResume to run 2000 ms after resume; it shows the update dialog and passes
 * whether callbacks are enabled.
 */
package com.bravirio.de.gui;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.utils.AppUtils;

class UpdateSessionRunnable implements Runnable {
    final Main owner;

    UpdateSessionRunnable(Main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtils.showUpdateDialog(owner, AppPreferences.isCallbackEnabled());
    }
}
