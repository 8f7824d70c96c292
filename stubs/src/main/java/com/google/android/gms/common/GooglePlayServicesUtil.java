// Stand-in for Google Play services' GooglePlayServicesUtil, because Google Play services are not
// served by any registry. Here getErrorDialog builds a plain AlertDialog naming the error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
