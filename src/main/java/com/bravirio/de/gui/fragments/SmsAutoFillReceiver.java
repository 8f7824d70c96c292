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
 * Autofills the account settings code fields from an incoming SMS and submits them.
 */
class SmsAutoFillReceiver extends BroadcastReceiver {
    final AccountSettingsFragment owner;

    SmsAutoFillReceiver(AccountSettingsFragment f) {
        this.owner = f;
    }

    @Override public void onReceive(Context context, Intent intent) {
        // Errors are swallowed, for example a null action, missing "pdus" or a code shorter than
        // four characters.
        try {
            if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
                Bundle b = intent.getExtras();
                // The stored code is looked up by the number in its server format. A blank code
                // means the SMS is ignored.
                String code = (String) AppPreferences.getValidationNumbers().get(this.owner.viewHolder.getPhoneNumber());
                if (b != null && Helpers.isNotBlank(code)) {
                    SmsMessage[] msgs = null;
                    // Each PDU is checked separately, so a code split across parts does not match.
                    Object[] pdus = (Object[]) b.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    for(int i=0; i < pdus.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                    }

                    for (SmsMessage msg : msgs) {
                        if (Helpers.isNotBlank(msg.getMessageBody()) && msg.getMessageBody().contains(code)) {
                            // Only the first four characters are used, and only the first matching
                            // message submits.
                            this.owner.viewHolder.cardPart1.setText(String.valueOf(code.charAt(0)));
                            this.owner.viewHolder.cardPart2.setText(String.valueOf(code.charAt(1)));
                            this.owner.viewHolder.cardPart3.setText(String.valueOf(code.charAt(2)));
                            this.owner.viewHolder.cardPart4.setText(String.valueOf(code.charAt(3)));
                            this.owner.viewHolder.firstButton.performClick();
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
