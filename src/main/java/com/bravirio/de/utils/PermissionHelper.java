package com.bravirio.de.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.chat.inject.AppHelpers;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.events.CallFinishEvent;
import com.bravirio.de.gui.dialogs.PermissionDialog;
import com.bravirio.de.utils.analytics.AnalyticsEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests and their analytics. The latest request's activity, callback handler
 * and finish flag live in static fields, so a new request replaces those of an earlier one that is
 * still open.
 */
public class PermissionHelper {

    private static Activity activity;
    /**
     * Created when the class loads. A Handler built without a Looper binds to the loading thread's
     * looper and fails on a thread without one, so this class must first be touched from a looper
     * thread such as the main thread.
     */
    private static PermissionHandler permissionHandler = new PermissionHandler();
    private static boolean finishOnDenied = false;
    private static Handler callbackHandler = null;

    /**
     * Request permissions if necessary for the current SDK level
     * @param activity: The {@link Activity} to request the permissions from
     * @param callbackHandler: A {@link Handler} for callback messages
     * @param permissions: The permissions to check / request
     * @param description: Resource id of the description text to show
     * @param permissionRequestType: The request code used for the permission request
     * @param finishOnDenied: Call finish() on denial (true) or not (false)?
     * @param showRationale: Add an additional information dialog about why this permission is needed
     * @return true if permissions have been requested at all
     */
    public static boolean requestPermissions(Activity activity, Handler callbackHandler,
                                             String[] permissions, int description,
                                             int permissionRequestType,
                                             boolean finishOnDenied, boolean showRationale) {
        boolean ret = false;

        // Runtime permissions exist only from Android 6.0 (M). Below it nothing is requested and
        // false is returned.
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {

            PermissionHelper.activity = activity;
            PermissionHelper.finishOnDenied = finishOnDenied;
            PermissionHelper.callbackHandler = callbackHandler;

            // Stays true only if every missing permission expects a rationale. A single permission
            // without one sends the request straight to the system, unless showRationale forces
            // the dialog.
            boolean shouldShowDialog = true;
            ArrayList<String> missingPermissions = new ArrayList<String>();

            for (int i=0; i<permissions.length; i++) {

                if (!hasPermission(activity, permissions[i])) {
                    missingPermissions.add(permissions[i]);

                    // Check whether a rationale should be shown for this permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            permissions[i])
                            == false) {
                        // No rationale expected for this permission
                        shouldShowDialog = false;
                    }
                }

            }

            // True is returned for either path as soon as anything was missing. When everything is
            // granted, nothing is shown and false is returned.
            if (AppHelpers.Helpers.isNonEmptyList(missingPermissions)) {

                // One or more permissions are not granted
                if (!showRationale && !shouldShowDialog) {

                    // Request permissions without any additional dialog at first
                    ActivityCompat.requestPermissions(activity,
                            missingPermissions.toArray(new String[missingPermissions.size()]),
                            permissionRequestType);
                } else {

                    // The dialog reports through permissionHandler, which then asks the system for
                    // the permissions or reacts to a denial.
                    PermissionDialog dlg = new PermissionDialog(
                            activity,
                            description,
                            permissionHandler,
                            missingPermissions.toArray(new String[missingPermissions.size()]),
                            permissionRequestType);
                    dlg.build();
                    dlg.show();
                }

                ret = true;
            }
        }

        return ret;
    }

    /**
     * Takes a list of permissions and check these against the user's granted ones
     * @param context The context requesting this service
     * @param permissions A list of permissions to check
     * @return True if all permissions are granted
     */
    public static boolean hasPermissions(Context context, String[] permissions) {

        // An empty array yields true. Below M every declared permission counts as granted at
        // install time.
        if (!AppUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            return true;
        }

        for (int i=0; i<permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {

                return false;  // Break the search if one is missing
            }
        }

        return true;
    }

    /**
     * Takes a permission and checks it against the user's granted ones
     * @param context The context requesting this service
     * @param permission The permission to check
     * @return True if the permission is granted
     */
    public static boolean hasPermission(Context context, String permission) {

        if (!AppUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            return true;
        }

        return (ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Tracks the grant state of the permissions belonging to a permission group
     * @param context The context requesting this service
     * @param type The requested permission type
     */
    public static void requestPermissionGroup(Context context, int type) {

        // Despite the name, this requests nothing. It only sends one analytics event per
        // permission with its current grant state, and does nothing below M.
        if (!AppUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            return;
        }

        PermissionRequest permissionRequest = PermissionRequest.fromIndex(type);

        switch (permissionRequest) {
            case MAKE_CALL_MICRO:
                showPermissionResultFor(context, Manifest.permission.RECORD_AUDIO,
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED));
                break;

            // WRITE_CONTACTS is reported with this group as well as CALL_PHONE.
            case MAKE_CALL:
                showPermissionResultFor(context, Manifest.permission.CALL_PHONE,
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                        PackageManager.PERMISSION_GRANTED));
                showPermissionResultFor(context, Manifest.permission.WRITE_CONTACTS,
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED));
                break;

            case CONTACTS:
                showPermissionResultFor(context, Manifest.permission.READ_CONTACTS,
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED));
                break;

            case ADD_CONTACT:
                showPermissionResultFor(context, Manifest.permission.WRITE_CONTACTS,
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED));
                break;

            // ACCESS_FINE_LOCATION is reported together with READ_PHONE_STATE.
            case REGISTRATION:
                showPermissionResultFor(context, Manifest.permission.READ_PHONE_STATE,
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED));
                showPermissionResultFor(context, Manifest.permission.ACCESS_FINE_LOCATION,
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED));
                break;

            case WRITE_EXTERNAL_STORAGE:
                showPermissionResultFor(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED));
                break;

            default:
                // Do nothing
                break;
        }
    }

    /**
     * Tracks the result of a permission dialog
     * @param context: A context providing some necessary methods
     * @param type: The permission request type from {@see com.bravirio.de.common.PermissionRequest}
     * @param granted: True if the permission was granted, false otherwise
     */
    public static void showPermissionResult(Context context, int type, boolean granted) {

        // Unlike the group tracking, this has no SDK check and sends the event on every level.
        PermissionRequest permissionRequest = PermissionRequest.fromIndex(type);

        AnalyticsEvent analyticsEvent = new AnalyticsEvent(context);
        analyticsEvent.setCategory("Permission Dialog");
        analyticsEvent.setAction(permissionRequest.toString());
        analyticsEvent.addLabel(new String[]{granted ? "granted" : "denied"});
        analyticsEvent.send();
    }

    /**
     * Forwards the permission dialog's messages and handles its result
     */
    private static class PermissionHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            // Every dialog message is first forwarded to the caller's handler and then acted on.
            // Events other than the two below are only forwarded.
            BusEvent event = BusEvent.fromIndex(message.what);

            if (PermissionHelper.callbackHandler != null) {

                // A Message being delivered is still in use by the looper and cannot be sent
                // again, so a copy is forwarded instead.
                Message callbackMessage = new Message();
                callbackMessage.copyFrom(message);
                PermissionHelper.callbackHandler.sendMessage(callbackMessage);
            }

            switch (event) {
                case PERMISSION_DIALOG_OK:

                    // For this event, obj carries the permission array and arg1 the request code.
                    ActivityCompat.requestPermissions(
                            PermissionHelper.activity,
                            (String[])message.obj,
                            message.arg1);
                    break;

                case PERMISSION_DIALOG_NOK:

                    // The activity is finished before the denied list is examined, whether or not
                    // a call has to end.
                    if (PermissionHelper.finishOnDenied &&
                        PermissionHelper.activity != null) {

                        PermissionHelper.activity.finish();
                    }

                    String[] permissions = (String[])message.obj;

                    if (permissions != null) {

                        List<String> deniedPermissions = Arrays.asList(permissions);

                        // Denying microphone or phone access ends the call flow: a CallFinishEvent
                        // of type FINISH_MISSING_PERMISSION is handed to the default EventBus.
                        if (deniedPermissions.contains(Manifest.permission.RECORD_AUDIO) ||
                            deniedPermissions.contains(Manifest.permission.CALL_PHONE)) {

                            EventBus.getDefault().post(new CallFinishEvent(
                                CallFinishEvent.CallFinishType.FINISH_MISSING_PERMISSION));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * One analytics event per permission, labelled granted or denied. The category differs from
     * showPermissionResult, so state checks and dialog outcomes stay apart.
     */
    private static void showPermissionResultFor(
            Context context, String permission, boolean granted) {

        AnalyticsEvent analyticsEvent = new AnalyticsEvent(context);
        analyticsEvent.setCategory("Permission");
        analyticsEvent.setAction(permission);
        analyticsEvent.addLabel(new String[]{granted ? "granted" : "denied"});
        analyticsEvent.send();
    }
}
