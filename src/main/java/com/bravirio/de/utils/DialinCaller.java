/*
 * Prepares and starts one outgoing call to a target number, through a server-issued dial-in
 * number, a cached dial-in number, or a home-country exit-code string. The constructor runs the
 * checks in order: roaming, home-number validity, then network. When the one-time country dialog
 * is shown, the checks wait until the handler receives NODE_DIALOG_CANCEL. Online, a background
 * phonebook write reports through MessageHandler. Offline, the DDI cache is used. Each outcome
 * starts the MakeCall service, shows a dialog, calls the number directly, or posts a
 * CallFinishEvent. The ready and callPending flags hold back the start until resumeCall runs,
 * which onRequestPermissionsResult triggers once CALL_PHONE is granted.
 */
package com.bravirio.de.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.AddDialinRequest;
import com.bravirio.de.cache.DdiCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.events.CallFinishEvent;
import com.bravirio.de.gui.dialogs.CountryDialog;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.ExitAppDialog;
import com.bravirio.de.gui.dialogs.ExitConfirmDialog;
import com.bravirio.de.gui.dialogs.MarketInfoDialog;
import com.bravirio.de.gui.dialogs.NetworkCheckDialog;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.dialogs.RegistrationDialog;
import com.bravirio.de.gui.dialogs.RestartDialog;
import com.bravirio.de.gui.dialogs.RoamingDialog;
import com.bravirio.de.gui.dialogs.TopupDialog;
import com.bravirio.de.gui.dialogs.TopupDialog2;
import com.bravirio.de.gui.fragments.activities.AccountLocked;
import com.bravirio.de.gui.tasks.LoadDdiList;
import com.bravirio.de.gui.tasks.SendGaTask;
import com.bravirio.de.json.entities.AddDialin;
import com.bravirio.de.listener.Marker;
import com.bravirio.de.services.MakeCall;
import com.bravirio.de.task.PhonebookWriteTask;

import org.greenrobot.eventbus.EventBus;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;

public class DialinCaller implements Marker
{
    private static final String TAG = "com.bravirio.de.utils.i";

    /**
     * Selects the dialog handleFailure shows when there is neither a cached dial-in number nor a
     * home country for the exit-code route. No caller in this class passes EXCEPTION, and it shows
     * nothing.
     */
    private enum FailureReason
    {
        TIMEOUT,
        PHONEBOOK_WRITE_NOK,
        NETWORK_NOK,
        EXCEPTION
    }

    /**
     * The raw number as passed in. It is used for dialogs, cancel analytics and the direct-call
     * fallback, and with separators stripped for the TARGET_TO_CALL extra.
     */
    private final String targetNumber;
    /**
     * Home-format number from PhoneNumberUtils2. It is the key for DDI cache lookups and the base
     * of the exit-code dial string, and gets "+" prepended for validation and the dial-in request.
     */
    private final String normalizedNumber;
    /**
     * Starts as the given name. It is replaced by the server's name (empty when the server sends
     * null), or by the cached name when a cached DDI is used.
     */
    private String callerName;
    /**
     * Set from a successful dial-in response or from the DDI cache. When it is non-blank,
     * resumeCall starts the dial-in call instead of the exit-code route.
     */
    private String dialinNumber;
    private final boolean outOfApp;
    /**
     * Analytics label sent with both success and cancel events.
     */
    private String callType;
    private final Activity activity;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Set when a start was deferred, either by a permission request or because ready was still
     * true. resumeCall acts only while this is set.
     */
    private boolean callPending = false;
    /**
     * Starts equal to outOfApp. While true, placeCall and startCallService only mark the call
     * pending, so an out-of-app call starts only after resumeCall clears it.
     */
    private boolean ready;
    /**
     * Created in the constructor, so it runs on the constructing thread's looper. It is passed to
     * the country dialog, error dialogs and background tasks, and handleMessage dispatches by
     * BusEvent index.
     */
    MessageHandler handler;

    public DialinCaller(Activity activity, String callerName, String targetNumber, boolean outOfApp)
    {
        //set up context and params outOfApp
        this.activity = activity;
        // The application context goes to preferences, tasks and the DDI cache. The activity is
        // kept for dialogs, starting the service and finishing.
        this.context = activity.getApplicationContext();
        this.outOfApp = outOfApp;
        this.ready = outOfApp;

        this.targetNumber = targetNumber;
        this.normalizedNumber = PhoneNumberUtils2.formatHomeNumber(targetNumber);
        this.callerName = callerName;
        this.handler = new MessageHandler();

        if (outOfApp)
        {
            this.callType = "Call out of app";
        }
        else
        {
            this.callType = "Call from app";
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Only runs for "aus" or "can" country codes, and only once per install. runCallChecks is
        // not called on this branch; the checks start later only when the handler receives NODE_DIALOG_CANCEL.
        if((prefs.getString("COUNTRY_3_LETTER_CODE", "").equalsIgnoreCase("aus")
                || prefs.getString("COUNTRY_3_LETTER_CODE", "").equalsIgnoreCase("can"))
                && !prefs.getBoolean("NODE_DIALOG_SHOWN", false))
        {
            CountryDialog countryDialog = new CountryDialog(activity, handler);
            countryDialog.build();
            countryDialog.show();
            // The flag is written right after showing, so the country dialog appears at most once
            // per install even if the call is abandoned.
            prefs.edit().putBoolean("NODE_DIALOG_SHOWN", true).apply();
        }
        else
        {
            runCallChecks();
        }
    }

    /**
     * Starts the call through the home-country exit code. The first stored exit code is prefixed
     * to normalizedNumber, passed through buildHomeCountryFilter and sent as the DTMF extra.
     * onRequestPermissionsResult passes withCheck true through resumeCall, so permissions are not
     * requested again.
     */
    private void placeCall(boolean withCheck)
    {
        if(!ready)
        {
            // A true result from requestPermissions parks the call as pending. It starts later
            // when onRequestPermissionsResult calls resumeCall.
            if(!withCheck && PermissionHelper.requestPermissions(activity,
                                                      null,
                                                      new String[]{READ_CONTACTS, WRITE_CONTACTS, CALL_PHONE},
                                                      R.string.permission_contacts_needed,
                                                      PermissionRequest.MAKE_CALL.ordinal(),
                                                      false,
                                                      true))
            {
                callPending = true;
                return;
            }

            String[] exitCode = AppPreferences.getExitCodes();

            // With no exit code, or a blank first one, nothing is started and no finish event is
            // posted.
            if(exitCode != null && exitCode.length > 0 && Helpers.isNotBlank(exitCode[0]))
            {
                reportCallSuccess();

                Intent myIntent = new Intent(activity, MakeCall.class);
                String phoneNumber2Call = PhoneNumberUtils2.buildHomeCountryFilter(exitCode[0] + normalizedNumber);
                myIntent.putExtra(IntentExtra.NUMBER_DTMF_TO_CALL.toString(), phoneNumber2Call);
                myIntent.putExtra(IntentExtra.NAME_TO_CALL.toString(), callerName);
                myIntent.putExtra(IntentExtra.TARGET_TO_CALL.toString(), PhoneNumberUtils.stripSeparators(targetNumber));
                activity.startService(myIntent);

                this.notifyPrepareFinished();
            }
        }
        else
        {
            // Still ready, as for out-of-app calls before resumeCall: only record that a start was
            // requested.
            callPending = true;
        }
    }

    /**
     * Stops at the first check that applies. Roaming and an invalid number end in a dialog or a
     * direct call. A connected device continues asynchronously through the phonebook write.
     * Offline it goes either straight to handleFailure or through a background DDI load first.
     */
    private void runCallChecks()
    {
        /* checking if the user is roaming */
        if(prefs.getBoolean("DIALOG_ROAMING_ALERT_CHECKED", true) && AppUtils.isRoaming2(activity))
        {
            logCancelReason("Cancel roaming");

            if(outOfApp)
            {
                if(activity != null
                        && !activity.isFinishing()
                        && Helpers.isNotBlank(targetNumber))
                {
                    // Out of app, the roaming dialog is shown unless the user opted out. Otherwise
                    // closeCallScreen passes the raw number to BravirioUtils.makeCall and finishes
                    // the activity.
                    final RoamingDialog roamingDialog = new RoamingDialog(activity, targetNumber, true, true);

                    if (roamingDialog.shouldShowAgain())
                    {
                        roamingDialog.create();
                        roamingDialog.show();
                    }
                    else
                    {
                        closeCallScreen();
                    }
                }
            }
            else
            {
                // In app, roaming always ends the attempt: the market info dialog is shown and the
                // finish event posted at once.
                final MarketInfoDialog marketInfoDialog = new MarketInfoDialog(activity);
                marketInfoDialog.create();
                marketInfoDialog.show();

                this.notifyPrepareFinished();
            }
        }
        /* checking Number is valid */
        else if(!PhoneNumberUtils2.isValidNumberForHome("+" + normalizedNumber))
        {
            logCancelReason("Cancel local number");
            // No finish event is posted here. The handler given to the dialog posts one when it
            // receives ERROR_DIALOG_CANCELED.
            final ErrorDialog localNumber = new ErrorDialog(activity, R.string.local_number_error_message, handler);
            localNumber.create();
            localNumber.show();

        }
        /* Checking if the user has internet connection OK */
        else if(BravirioUtils.isNetworkConnected(context))
        {
            // The result arrives at the handler as PHONEBOOK_WRITE_OK or
            // PHONEBOOK_WRITE_NOK.
            AddDialinRequest addDialinRequest = new AddDialinRequest(context);
            // The plus is prepended here and in the validity check, while DDI lookups and the
            // exit-code string use normalizedNumber without it.
            addDialinRequest.destinationNumber = "+" + normalizedNumber;
            addDialinRequest.name = callerName;

            PhonebookWriteTask phoneBook = new PhonebookWriteTask(handler, addDialinRequest, context);
            phoneBook.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            // A loaded cache goes straight to handleFailure(NETWORK_NOK). Otherwise LoadDdiList
            // runs first, and the handler turns LOAD_DDI into the same call, so both paths try a
            // cached dial-in number before any dialog.
            DdiCache.getInstance(context);

            if (DdiCache.isLoaded())
            {
                handleFailure(FailureReason.NETWORK_NOK);
            }
            else
            {
                final LoadDdiList loadDdiList = new LoadDdiList(context, handler);
                loadDdiList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private void reportCallSuccess()
    {
        // Success events carry normalizedNumber, whereas logCancelReason sends the raw
        // targetNumber.
        SendGaTask sendGaTask = new SendGaTask(context, normalizedNumber, callType, "Success");
        sendGaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void closeCallScreen()
    {
        // Used on out-of-app paths when a dialog is set not to show again, so the call still goes
        // out directly.
        BravirioUtils.makeCall(context, targetNumber);
        activity.finish();
    }

    /**
     * Entry point after a deferred start. Clearing ready lets the start methods proceed. A known
     * dialinNumber wins over the exit-code route, and when neither is available nothing happens.
     */
    public void resumeCall(boolean withCheck)
    {
        ready = false;

        if(callPending)
        {
            if (Helpers.isNotBlank(dialinNumber))
            {
                startCallService(withCheck);
            }
            else if(PhoneNumberUtils2.hasHomeCountry())
            {
                placeCall(withCheck);
            }
        }
    }

    /**
     * Fallback order is a cached DDI for normalizedNumber (with its cached name), then the
     * exit-code route if a home country is set, and only then a dialog chosen by reason. Both call
     * routes pass withCheck false, so permissions may be requested.
     */
    private void handleFailure(FailureReason reason)
    {
        final DdiCache ddiCache = DdiCache.getInstance(context);

        dialinNumber = ddiCache.getDdi(normalizedNumber);

        if(Helpers.isNotBlank(dialinNumber))
        {
            callerName = ddiCache.getName(normalizedNumber);
            startCallService(false);
        }
        else if(PhoneNumberUtils2.hasHomeCountry())
        {
            placeCall(false);
        }
        else
        {
            // Dialogs are shown only while the activity is alive. Otherwise the failure ends
            // without any event.
            if(activity != null && !activity.isFinishing())
            {
                switch(reason)
                {
                    case TIMEOUT:
                    {
                        // Out of app, the timeout dialog gets a flag. In app, it gets the handler,
                        // whose ERROR_DIALOG_CANCELED case posts the finish event.
                        if (outOfApp)
                        {
                            final ErrorDialog errorDialog = new ErrorDialog(activity, R.string.exception_message_timeout, true);
                            errorDialog.create();
                            errorDialog.show();
                            break;
                        }
                        else
                        {
                            final ErrorDialog errorDialog = new ErrorDialog(activity, R.string.exception_message_timeout, handler);
                            errorDialog.create();
                            errorDialog.show();
                            break;
                        }
                    }
                    case EXCEPTION:
                    {
                        break;
                    }
                    case NETWORK_NOK:
                    {
                        logCancelReason("Cancel network");

                        // Same split as the roaming check: opt-out dialog or direct call out of
                        // app, settings dialog plus finish event in app.
                        if(outOfApp)
                        {
                            if(activity != null
                                    && !activity.isFinishing()
                                    && Helpers.isNotBlank(targetNumber))
                            {
                                final NetworkCheckDialog networkCheckDialog = new NetworkCheckDialog(activity, targetNumber, true, true);

                                if (networkCheckDialog.shouldShowAgain())
                                {
                                    networkCheckDialog.create();
                                    networkCheckDialog.show();
                                }
                                else
                                {
                                    closeCallScreen();
                                }
                            }
                        }
                        else
                        {
                            final OpenSettingsDialog openSettings = new OpenSettingsDialog(activity,
                                    R.string.no_connection_text_settings,
                                    R.string.no_internet_message);
                            openSettings.create();
                            openSettings.show();

                            this.notifyPrepareFinished();
                        }

                        break;
                    }
                    case PHONEBOOK_WRITE_NOK:
                    {
                        // ExitConfirmDialog receives the inverse of outOfApp as its flag. Only the
                        // in-app branch posts the finish event here.
                        if (outOfApp)
                        {
                            final ExitConfirmDialog exitConfirm = new ExitConfirmDialog(activity, targetNumber, false);
                            exitConfirm.create();
                            exitConfirm.show();
                            break;
                        }
                        else
                        {
                            final ExitConfirmDialog exitConfirm = new ExitConfirmDialog(activity, targetNumber, true);
                            exitConfirm.create();
                            exitConfirm.show();

                            this.notifyPrepareFinished();
                            break;
                        }
                    }

                    default:
                    {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Posts FINISH_PREPARE_DIALIN_CALL. Called after each service start and after the in-app
     * dialogs that end an attempt.
     */
    private void notifyPrepareFinished()
    {
        EventBus.getDefault().post(new CallFinishEvent(CallFinishEvent.CallFinishType.FINISH_PREPARE_DIALIN_CALL));
    }

    /**
     * Starts the MakeCall service with the dial-in number as NUMBER_TO_CALL, under the same ready
     * and permission gating as placeCall.
     */
    private void startCallService(boolean withCheck)
    {
        if (!ready)
        {
            if(!withCheck && PermissionHelper.requestPermissions(activity,
                                                                 null,
                                                                 new String[]{READ_CONTACTS, WRITE_CONTACTS, CALL_PHONE},
                                                                 R.string.permission_contacts_needed,
                                                                 PermissionRequest.MAKE_CALL.ordinal(),
                                                                 false,
                                                                 true))
            {
                callPending = true;
            }
            else
            {
                reportCallSuccess();

                Intent myIntent = new Intent(activity, MakeCall.class);
                myIntent.putExtra(IntentExtra.NUMBER_TO_CALL.toString(), dialinNumber);
                myIntent.putExtra(IntentExtra.NAME_TO_CALL.toString(), callerName);
                myIntent.putExtra(IntentExtra.TARGET_TO_CALL.toString(), PhoneNumberUtils.stripSeparators(targetNumber));
                activity.startService(myIntent);

                this.notifyPrepareFinished();
            }
        }
        else
        {
            callPending = true;
        }
    }

    /**
     * Meant to be called from the host's permission callback. Returns true only for the MAKE_CALL
     * code, which it consumes whether or not CALL_PHONE was granted.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        PermissionRequest permissionRequest = PermissionRequest.fromIndex(requestCode);

        // Runs for every request code, before the code is inspected.
        PermissionHelper.requestPermissionGroup(context, PermissionRequest.MAKE_CALL.ordinal());

        switch(permissionRequest)
        {
            case MAKE_CALL:
            {
                // Only CALL_PHONE decides. resumeCall(true) skips the permission request, so it is
                // not asked for again.
                if(PermissionHelper.hasPermissions(context, new String[]{CALL_PHONE}))
                {
                    resumeCall(true);
                }
                else
                {
                    /* We don't have relevant permissions; get outta here ! */
                    EventBus.getDefault().post(new CallFinishEvent(CallFinishEvent.CallFinishType.FINISH_MISSING_PERMISSION));
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Cancel events use the raw targetNumber and the reason text as the label.
     */
    private void logCancelReason(String cancelReason)
    {
        SendGaTask sendGaTask = new SendGaTask(context, targetNumber, callType, cancelReason);
        sendGaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turns messages from tasks and dialogs into steps of the call flow, keyed by the BusEvent
     * index in msg.what.
     */
    class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Values rejected by Helpers.isValidInt are dropped before the index is mapped to a
            // BusEvent.
            if (Helpers.isValidInt(msg.what))
            {
                BusEvent busEvent = BusEvent.fromIndex(msg.what);

                switch (busEvent)
                {

                    case PHONEBOOK_WRITE_NOK:
                    {
                        // Network errors become a timeout, and API errors are split by HTTP
                        // status. Anything else, including a null exception, falls back to
                        // handleFailure(PHONEBOOK_WRITE_NOK).
                        Exception busException = (Exception)msg.obj;

                        if (busException != null)
                        {
                            if (Helpers.isNetworkError(busException))
                            {
                                handleFailure(FailureReason.TIMEOUT);
                            }
                            else if (Helpers.isApiErrorWithCode(busException))
                            {
                                ApiException apiException = (ApiException)busException;

                                // 403 clears registration. Out of app it shows a registration
                                // dialog or calls directly; in app it shows a restart dialog and
                                // posts the finish event.
                                if (Helpers.intsEqualSafe(apiException.getCode(), 403))
                                {
                                    AppPreferences.setRegistered(context, false);

                                    if(outOfApp)
                                    {
                                        if(activity != null
                                                && !activity.isFinishing()
                                                && Helpers.isNotBlank(targetNumber))
                                        {
                                            final RegistrationDialog registrationDialog = new RegistrationDialog(activity, targetNumber);

                                            if (registrationDialog.shouldShowAgain())
                                            {
                                                registrationDialog.create();
                                                registrationDialog.show();
                                            }
                                            else
                                            {
                                                closeCallScreen();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        RestartDialog restartDialog = new RestartDialog(activity);
                                        restartDialog.create();
                                        restartDialog.show();

                                        notifyPrepareFinished();
                                    }
                                }
                                else if (Helpers.intsEqualSafe(apiException.getCode(), 423))
                                {
                                    // 423 stores the locked flag. Only the in-app path opens the
                                    // AccountLocked screen and finishes; out of app nothing is
                                    // shown or posted.
                                    AppPreferences.setAccountLocked(context, true);
                                    if(!outOfApp)
                                    {
                                        activity.startActivity(new Intent(context, AccountLocked.class));
                                        activity.finish();

                                        notifyPrepareFinished();
                                    }
                                }
                                else if(Helpers.intsEqualSafe(apiException.getCode(), 402))
                                {
                                    // 402 is logged as a topup cancel. Out of app TopupDialog2 is
                                    // shown unless checked off, otherwise the call goes out
                                    // directly.
                                    logCancelReason("Cancel topup");
                                    if(outOfApp)
                                    {
                                        if(activity != null
                                                && !activity.isFinishing()
                                                && Helpers.isNotBlank(targetNumber))
                                        {
                                            final TopupDialog2 topup = new TopupDialog2(activity, targetNumber, true, true);

                                            if (topup.isNotChecked())
                                            {
                                                topup.create();
                                                topup.show();
                                            }
                                            else
                                            {
                                                closeCallScreen();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        final TopupDialog topupDialog = new TopupDialog(activity, null);
                                        topupDialog.create();
                                        topupDialog.show();

                                        notifyPrepareFinished();
                                    }
                                }
                                else if (Helpers.intsEqualSafe(apiException.getCode(), 422))
                                {
                                    // 422 uses the same label as the invalid-number check, and
                                    // ExitAppDialog receives outOfApp as its flag.
                                    logCancelReason("Cancel local number");
                                    if (outOfApp)
                                    {
                                        if(activity != null && !activity.isFinishing())
                                        {
                                            final ExitAppDialog localNumberError = new ExitAppDialog(activity, targetNumber, true);
                                            localNumberError.create();
                                            localNumberError.show();
                                        }
                                    }
                                    else
                                    {
                                        final ExitAppDialog localNumberError = new ExitAppDialog(activity, targetNumber, false);
                                        localNumberError.create();
                                        localNumberError.show();

                                        notifyPrepareFinished();
                                    }
                                }
                                else
                                {
                                    // Other API codes take the cache and exit-code fallbacks.
                                    handleFailure(FailureReason.PHONEBOOK_WRITE_NOK);
                                }
                            }
                            else
                            {
                                handleFailure(FailureReason.PHONEBOOK_WRITE_NOK);
                            }
                        }
                        else
                        {
                            handleFailure(FailureReason.PHONEBOOK_WRITE_NOK);
                        }

                        break;
                    }

                    case PHONEBOOK_WRITE_OK:
                    {
                        // A null response, or one without a dial-in number, ends here with no
                        // call, dialog or finish event.
                        AddDialin addDialinResponse = (AddDialin)msg.obj;

                        if (addDialinResponse != null)
                        {
                            dialinNumber = addDialinResponse.getDialinNumber();

                            // A null name becomes empty, so the NAME_TO_CALL extra is not null on
                            // this path.
                            if (addDialinResponse.getName() == null)
                            {
                                callerName = "";
                            }
                            else
                            {
                                callerName = addDialinResponse.getName();
                            }

                            if (Helpers.isNotBlank(dialinNumber))
                            {
                                startCallService(false);
                            }
                        }

                        break;
                    }

                    case LOAD_DDI:
                    {
                        // LOAD_DDI follows the offline cache load and reuses the network-failure
                        // path.
                        handleFailure(FailureReason.NETWORK_NOK);
                        break;
                    }

                    case ERROR_DIALOG_CANCELED:
                    {
                        notifyPrepareFinished();
                        break;
                    }

                    case NODE_DIALOG_CANCEL:
                    {
                        // Closing the country dialog reruns the full check chain from the roaming check.
                        runCallChecks();
                        break;
                    }

                    default:
                    {
                        break;
                    }
                }
            }
        }
    }
}
