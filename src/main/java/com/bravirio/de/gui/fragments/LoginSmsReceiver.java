package com.bravirio.de.gui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.common.AppPreferences;

/**
 * Fills the login form's four code fields from an incoming SMS and then submits the form.
 */
class LoginSmsReceiver extends BroadcastReceiver {
    final LoginRegistrationFragment owner;

    LoginSmsReceiver(LoginRegistrationFragment f) {
        this.owner = f;
    }

    @Override public void onReceive(Context context, Intent intent) {
        // Any failure is swallowed, such as a null action, missing "pdus" or a short code. The SMS
        // is then simply ignored.
        try {
            if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
                Bundle b = intent.getExtras();
                // The expected code is keyed by the phone number as formatted for the server. When
                // no code is stored, nothing happens.
                String code = (String) AppPreferences.getValidationNumbers().get(this.owner.formView.getPhoneForServer());
                if (b != null && Helpers.isNotBlank(code)) {
                    SmsMessage[] msgs = null;
                    // Each PDU is parsed and checked on its own. A code split across two parts
                    // therefore never matches.
                    Object[] pdus = (Object[]) b.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    for (int i=0; i<pdus.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                    }
                    for (SmsMessage msg : msgs) {
                        if (Helpers.isNotBlank(msg.getMessageBody()) && msg.getMessageBody().contains(code)) {
                            // Only the first four characters are used. A code shorter than four
                            // throws, and that exception is swallowed.
                            this.owner.formView.codeDigit1.setText(String.valueOf(code.charAt(0)));
                            this.owner.formView.codeDigit2.setText(String.valueOf(code.charAt(1)));
                            this.owner.formView.codeDigit3.setText(String.valueOf(code.charAt(2)));
                            this.owner.formView.codeDigit4.setText(String.valueOf(code.charAt(3)));
                            // Only the first matching message triggers a submit.
                            this.owner.formView.submitButton.performClick();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // ignored
        }
    }
}
