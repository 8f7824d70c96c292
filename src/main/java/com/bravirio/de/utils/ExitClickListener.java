/*
 * Click listener that finishes the activity it was given; setupToolbarTitle installs it when no
 * close listener is passed.
 */
package com.bravirio.de.utils;

import android.app.Activity;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

    final Activity activity;

    ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
