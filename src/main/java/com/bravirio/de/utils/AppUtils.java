/*
 * Static helpers used across screens: an update prompt whose shown state lives in default shared
 * preferences, setup and event tracking through the Liquid SDK, a roaming check built from
 * telephony and connectivity signals, and MD5 hex hashing. showUpdateDialog writes the shown flag
 * that shouldShowUpdateDialog reads, and keeps the dialog it creates in a static field that
 * isDialogShowing checks. trackAccountData and sendErrorReport go through Liquid.getInstance(), so
 * they reach the SDK only after initSdk has set it up; their failures are printed and swallowed.
 * Country and roaming signals are passed around as BoolResult ordinals and turned back with
 * BoolResult.fromIndex.
 */
package com.bravirio.de.utils;

import app.chat.inject.AppHelpers.Helpers;
import io.lqd.sdk.Liquid;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.bravirio.de.R;
import com.bravirio.de.common.PreferenceKeys;
import com.bravirio.de.json.entities.GetAccountData;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class AppUtils {

    /**
     * Cached platform API level; 0 means not read yet or the read failed, so isSdkAtLeast tries
     * the read again on every call until it succeeds.
     */
    private static int sdkVersion = 0;
    /**
     * Last dialog built by showUpdateDialog; each new call replaces it, and isDialogShowing reads
     * it.
     */
    public static AlertDialog currentDialog;

    public static boolean isSdkAtLeast(int level) {
        if (sdkVersion <= 0) {
            int x = Build.VERSION.SDK_INT;
            try {
                Class<?> buildVersion = Build.VERSION.class;
                Field SDK_INT = buildVersion.getDeclaredField("SDK_INT");
                // Reads Build.VERSION.SDK_INT by reflection into the cache. If this throws, the
                // cache stays 0 and the method is true only for a level of 0 or below, so
                // isSdkAtLeast(21) gives false.
                sdkVersion = (int) SDK_INT.get(null);
            }
            catch(Exception ex) {
                // Do nothing. sdkVersion will stay 0.
            }
        }
        return sdkVersion >= level;
    }

    public static boolean shouldShowUpdateDialog(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean shouldForceUpdate = sharedPreferences.getBoolean(PreferenceKeys.shouldForceUpdateKey, false);
        boolean updateDialogShown = sharedPreferences.getBoolean("UPDATE_DIALOG_SHOWN", false);
        // Example: force false and shown true gives false; force true gives true whatever the
        // shown flag holds.
        return shouldForceUpdate || !updateDialogShown;
    }

    /**
     * Gives a BoolResult ordinal that isRoaming2 counts as a roaming signal only when it is TRUE;
     * EXCEPTION marks an unusable phone type or a blank network or SIM country code. A null
     * TelephonyManager makes getPhoneType throw, which reaches the caller's catch.
     */
    private static int getCountryMatchState(Context context) throws Exception {
        TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Phone type 4 gives no usable country comparison
        if (teleMgr.getPhoneType() == 4) {
            return BoolResult.EXCEPTION.ordinal();
        }

        final String networkCountryIso = teleMgr.getNetworkCountryIso();
        final String simCountryIso = teleMgr.getSimCountryIso();
        if (Helpers.isBlank(networkCountryIso) || Helpers.isBlank(simCountryIso)) {
            return BoolResult.EXCEPTION.ordinal();
        }

        // FALSE when Helpers.equalsNullSafe accepts the two codes, TRUE for every other pair.
        if (Helpers.equalsNullSafe(networkCountryIso, simCountryIso)) {
            return  BoolResult.FALSE.ordinal();
        }

        return BoolResult.TRUE.ordinal();
    }

    public static void showUpdateDialog(Activity activity, boolean shouldForceCancel) {
        if (activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(activity.getString(R.string.app_update_dialog_title));
        builder.setMessage(activity.getString(R.string.app_update_message));
        builder.setCancelable(true);
        builder.setOnCancelListener(new FinishOnCancelListener(shouldForceCancel, activity));
        builder.setPositiveButton(activity.getString(R.string.app_update_ok_text), new UpdateConfirmListener(activity));

        // A forced update gets no negative button, so the user can only press update or cancel,
        // and cancelling goes to FinishOnCancelListener.
        if (!shouldForceCancel) {
            builder.setNegativeButton(activity.getString(R.string.dialog_cancel), new CancelDialogListener());
        }
        currentDialog = builder.create();
        try {
            currentDialog.show();
            // The shown flag is written only after show() succeeds; on a bad window token the flag
            // stays unset and shouldShowUpdateDialog keeps returning true.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("UPDATE_DIALOG_SHOWN", true).apply();
        }
        catch(WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * False for a null activity. Otherwise the result is whether Liquid.getInstance() is non-null after setup.
     * Setup exceptions are printed, not rethrown.
     */
    public static boolean initSdk(Activity activity) {
        boolean shouldReturn = (activity == null);

        if (shouldReturn) {
            return false;
        }

        try {
            // Passes the application context, so the SDK is not handed the activity itself.
            Liquid.initialize(activity.getApplicationContext(), "YOUR_API_TOKEN");
            Liquid.getInstance().setAutoLoadVariables(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return Liquid.getInstance() != null;
    }

    /**
     * True if any of three signals is TRUE: a network/SIM country mismatch, the active network
     * reporting roaming, or TelephonyManager.isNetworkRoaming(). EXCEPTION never counts as
     * roaming, and any exception, such as a null TelephonyManager, makes the result false.
     */
    public static boolean isRoaming2(Context context) {
        try {
            // First, check whether the network country matches the SIM country ISO
            final int state = getCountryMatchState(context);

            // Then, check if we are in roaming state
            int roamingState = BoolResult.EXCEPTION.ordinal();
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no ConnectivityManager or no active network this signal stays EXCEPTION and
            // cannot make the result true.
            if (connMgr != null && connMgr.getActiveNetworkInfo() != null) {
                if (connMgr.getActiveNetworkInfo().isRoaming()) {
                    roamingState = BoolResult.TRUE.ordinal();
                }
                else {
                    roamingState = BoolResult.FALSE.ordinal();
                }
            }


            // Also check using the telephony manager
            TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            int telePhonyState;
            // The phone type that makes the country check give EXCEPTION also skips this roaming
            // check.
            if (teleMgr.getPhoneType() == 4) {
                telePhonyState = BoolResult.EXCEPTION.ordinal();
            }
            else if (teleMgr.isNetworkRoaming()) {
                telePhonyState = BoolResult.TRUE.ordinal();
            }
            else {
                telePhonyState = BoolResult.FALSE.ordinal();
            }

            return BoolResult.fromIndex(telePhonyState) == BoolResult.TRUE || BoolResult.fromIndex(roamingState) == BoolResult.TRUE || BoolResult.fromIndex(state) == BoolResult.TRUE;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Fills a local map and sends it to Liquid in one call at the end. A null account, a null
     * country node, credit, charges or special offer, or an SDK not yet set up throws inside the
     * try, so nothing at all is sent and the stack trace is only printed.
     */
    public static void trackAccountData(GetAccountData account) {
        try {
            HashMap<String, Object> events = new HashMap<>();

            // Tracking
            events.put("bravirio_id", account.getId());
            events.put("create_date", account.getCreateDate());
            events.put("status", account.getStatus());
            events.put("invoice_count", account.getInvoiceCount());
            events.put("call_count", account.getCallCount());
            events.put("mailing", account.isMailing());
            events.put("language", account.getLanguage());
            events.put("cca2", account.getCca2());
            events.put("origin", account.getOrigin());
            events.put("country_node_id", account.getCountryNode().getId());
            events.put("node", account.getNode());
            events.put("service_id", account.getServiceId());
            events.put("credit_value", account.getCredit().getValue());
            events.put("create_currency", account.getCredit().getCurrency());
            events.put("create_charges_day", account.getCredit().getCharges().getValue());
            events.put("create_charges_month", account.getCredit().getCharges().getMonth());
            events.put("special_offer_enabled", account.getSpecialOffer().isEnabled());
            events.put("special_offer_percentage", account.getSpecialOffer().getBonusPercentage());
            events.put("special_offer_expiry_date", account.getSpecialOffer().getExpiryDate());
            events.put("bravirio_email", account.getEmail());

            Liquid.getInstance().setUserAttributes(events);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDialogShowing() {
        // Only reflects the dialog from the latest showUpdateDialog call; false before any call.
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * Gives the MD5 digest as 32 lowercase hex characters, or the input unchanged if MD5 is
     * unavailable. Bytes come from the platform default charset, and a null message throws because
     * only NoSuchAlgorithmException is caught.
     */
    public static String md5Hex (String message) {
        String result = message;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update (message.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // The mask turns the signed byte into 0 to 255, and values below 16 get a leading
                // zero so each byte takes two characters: -1 becomes 255 giving ff, 10 gives 0a.
                int d = 0xFF & digest[i];
                if (d < 0x10) hexString.append("0");
                hexString.append(Integer.toHexString(d));
            }
            result = hexString.toString();
        }
        catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void sendErrorReport(UserAction userAction) {
        try {
            // The action's toString() becomes the tracked event name; a null action or an SDK not
            // yet set up throws, and the exception is only printed.
            Liquid.getInstance().track(userAction.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
