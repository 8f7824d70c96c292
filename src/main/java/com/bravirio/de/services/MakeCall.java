/*
 * Service that places one outgoing call from intent extras and stays alive until the call ends or
 * a timeout passes. onStartCommand picks the number to dial, using a national form unless the
 * stored country passes CountryLists.isEuCountry or local dial-in numbers are enabled. It then
 * either dials at once, when contacts permission is missing or the number already matches a
 * contact, or removes a contact named "bravirio" and hands the number to AddBravirioContactTask,
 * leaving dialling to CallHandler when ADD_BRAVIRIO_CONTACT arrives. CallHandler and
 * CallStateListener share idleCount and the FINISH_MAKE_CALL_SERVICE_DELAYED message to decide
 * when stopSelf runs, and onDestroy then starts follow-up tasks with the recorded callId.
 */
package com.bravirio.de.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.cache.ContactCache;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.CountryLists;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.PreferenceKeys;
import com.bravirio.de.gui.tasks.AddBravirioContactTask;
import com.bravirio.de.gui.tasks.SetBackAfterCallTask;
import com.bravirio.de.task.GetAccountDataTask;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.AppLogger;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.UserAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MakeCall extends Service {
    /**
     * Numbers passed to AddBravirioContactTask. The contains checks keep duplicates out across
     * repeated starts of the same instance.
     */
    private ArrayList<String> dialedNumbers = new ArrayList();
    private String nameToCall;
    private String numberToCall;
    private String target;
    private TelephonyManager telephonyManager;
    /**
     * Stays -1 unless an ADD_BRAVIRIO_CONTACT message supplies arg1, so onDestroy passes -1 to
     * SetBackAfterCallTask after a direct dial.
     */
    private int callId = -1;
    /**
     * Package-private so CallStateListener can count idle reports and choose between the 60-second
     * and 2-second finish delays.
     */
    int idleCount = 0;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * service, the main thread for Android services.
     */
    CallHandler handler = new CallHandler(this);
    /**
     * Final, so onDestroy unregisters the same instance that onStartCommand registered.
     */
    private final PhoneStateListener phoneListener = new CallStateListener(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Call-state callbacks stop before the follow-up tasks run.
        if (this.telephonyManager != null) {
            this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // Runs on every stop, including an early return from onStartCommand, in which case target
        // and nameToCall are null and callId is -1.
        new SetBackAfterCallTask(getApplicationContext(), this.target, this.nameToCall, this.callId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        AppUtils.sendErrorReport(UserAction.Call);
        new GetAccountDataTask(null, new GetAccountDataBuilder(getApplicationContext()), getApplicationContext(), true, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        AppLogger.logMessage("MakeCall", "onDestroy service", AppLogger.LogLevel.OK);
        // Flushing here writes the onDestroy log line before the service is gone.
        AppLogger.flush(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Cursor cursor;
        if (intent == null || intent.getExtras() == null) {
            // Without extras there is nothing to dial, so the system must not restart the service.
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getExtras();
        // Set before any dialling, so it holds even if later steps stop the service.
        AppPreferences.setDismissedFreeCall(this, true);
        String infoNumberToCall = extras.getString(IntentExtra.NUMBER_TO_CALL.toString());
        String infoNumberToDtmfCall = extras.getString(IntentExtra.NUMBER_DTMF_TO_CALL.toString());
        // The DTMF number is used only when the plain number is blank.
        boolean hasDtnmfNumberToCall = Helpers.isNotBlank(infoNumberToDtmfCall);
        this.nameToCall = extras.getString(IntentExtra.NAME_TO_CALL.toString());
        this.target = extras.getString(IntentExtra.TARGET_TO_CALL.toString());
        this.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Call-state changes drive CallStateListener.
        this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        if (Helpers.isNotBlank(infoNumberToCall)) {
            SharedPreferences subPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // An empty default country code is used when none is stored.
            if (CountryLists.isEuCountry(subPrefs.getString("COUNTRY_3_LETTER_CODE", "")) || subPrefs.getBoolean(PreferenceKeys.localDialinNumbersKey, false)) {
                this.numberToCall = infoNumberToCall;
                if (!this.dialedNumbers.contains(this.numberToCall)) {
                    this.dialedNumbers.add(infoNumberToCall);
                }
            } else {
                // The formatted value is both dialled and stored, so the contains check compares
                // formatted forms.
                this.numberToCall = PhoneNumberUtils2.formatNationalNumber(infoNumberToCall);
                if (!this.dialedNumbers.contains(this.numberToCall)) {
                    this.dialedNumbers.add(this.numberToCall);
                }
            }
        } else if (hasDtnmfNumberToCall) {
            // A DTMF number is dialled but never added to dialedNumbers.
            this.numberToCall = infoNumberToDtmfCall;
        }
        // Both contact permissions are required; without them the call goes out directly and
        // contacts are left untouched.
        if (PermissionHelper.hasPermissions(getApplicationContext(), new String[]{"android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"})) {
            // Check whether the number already belongs to a contact
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(this.numberToCall));
            // Only whether a row exists matters; the projected columns are never read.
            String[] projection = new String[]{"_id", "number", "display_name"};
            boolean ret = false;
            cursor = getContentResolver().query(contactUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        ret = true;
                    }
                } finally {
                    cursor.close();
                }
            }
            if (ret) {
                // An existing contact means no ADD_BRAVIRIO_CONTACT message arrives, so only
                // CallStateListener schedules the finish.
                BravirioUtils.makeCall(getApplicationContext(), this.numberToCall);
            } else {
                // Remove a previously created "bravirio" contact for this number before adding a new one
                contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(this.numberToCall));
                // A null projection returns every PhoneLookup column, including the "lookup" key
                // read below.
                cursor = getContentResolver().query(contactUri, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                                // Only the first match named "bravirio", ignoring case, is
                                // deleted, and then the scan stops.
                                if (name.equalsIgnoreCase("bravirio")) {
                                    String lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
                                    getContentResolver().delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey), null, null);
                                    break;
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        System.out.println(e.getStackTrace());
                    } finally {
                        cursor.close();
                    }
                }
                if (Helpers.isNotBlank(this.numberToCall)) {
                    // Dialling is deferred here; CallHandler dials once ADD_BRAVIRIO_CONTACT
                    // reaches this handler.
                    new AddBravirioContactTask(getApplicationContext(), this.handler, this.dialedNumbers, this.nameToCall).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    AppLogger.logMessage("MakeCall", "Stop service! Missing numberToCall", AppLogger.LogLevel.ERROR);
                    stopSelf();
                }
            }
        } else {
            AppLogger.logMessage("MakeCall", "Call without permission (write_contact): " + this.nameToCall + " " + this.numberToCall + " " + this.target, AppLogger.LogLevel.OK);
            // Clears the contact cache's synced flag, as the ADD_BRAVIRIO_CONTACT path also does.
            ContactCache.getInstance().setSynced(false);
            BravirioUtils.makeCall(getApplicationContext(), this.numberToCall);
        }
        // 2 equals Service.START_NOT_STICKY, so a killed service is not restarted, matching the
        // early return.
        return 2;
    }

    /**
     * Static with a weak reference, so a queued delayed message does not keep the service alive;
     * messages that arrive after it is collected are dropped.
     */
    static class CallHandler extends Handler {
        WeakReference<MakeCall> callRef;

        CallHandler(MakeCall call) {
            this.callRef = new WeakReference(call);
        }

        @Override
        public void handleMessage(Message msg) {
            MakeCall call = (MakeCall) this.callRef.get();
            // msg.what carries a BusEvent ordinal, as sent by this class and CallStateListener.
            if (Helpers.isValidInt(msg.what) && call != null) {
                BusEvent event = BusEvent.fromIndex(msg.what);
                switch (event) {
                    case FINISH_MAKE_CALL_SERVICE_DELAYED:
                        call.stopSelf();
                        return;
                    case ADD_BRAVIRIO_CONTACT:
                        // arg1 carries the call id that onDestroy later passes to
                        // SetBackAfterCallTask.
                        call.callId = msg.arg1;
                        ContactCache.getInstance().setSynced(false);
                        AppLogger.logMessage("MakeCall", "Call: " + call.nameToCall + " " + call.numberToCall + " " + call.target, AppLogger.LogLevel.OK);
                        BravirioUtils.makeCall(call.getApplicationContext(), call.numberToCall);
                        // A 60-second fallback stop; CallStateListener removes or replaces it as
                        // call states change.
                        sendEmptyMessageDelayed(BusEvent.FINISH_MAKE_CALL_SERVICE_DELAYED.ordinal(), 60000);
                        return;
                    default:
                        return;
                }
            }
        }
    }

}
