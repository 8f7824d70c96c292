/*
 * Click listener that finishes the activity it was given; setupToolbarResTitle installs it when no
 * close listener is passed.
 */
package com.bravirio.de.utils;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
