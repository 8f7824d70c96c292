/*
 * Sends an SMS request, or a number-verification request when the sender type is service, and
 * times the server round trip. doInBackground builds the request, measures milliseconds around
 * sendRequest and parses the reply into a CreditNew. onPostExecute applies any returned credit and
 * logs analytics only for non-service types. It then routes the result to the handler as SEND_SMS
 * or VERIFY_NUMBER events based on builder.type. A successful verification also stores the number
 * and its code.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.bravirio.de.api.request.SendSmsRequest;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.json.entities.CreditNew;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.analytics.AnalyticsEvent;

import app.chat.inject.AppHelpers;
import com.bravirio.de.utils.DialogHelper;

import java.net.SocketTimeoutException;

public class SendSmsTask extends AsyncTask<Void, Void, Boolean> {
    private final Handler handler;
    private final SendSmsRequest builder;
    private final ConnectionWrapper syncHelper;
    /**
     * Holds the start timestamp first and then the duration. If sendRequest throws, it keeps the
     * start timestamp, but it is reported only on success.
     */
    private long elapsedMillis = 0;
    private Context context;
    private Exception exception;
    private CreditNew credit;

    public SendSmsTask(Handler handler, SendSmsRequest builder, Context context) {
        this.syncHelper = new ConnectionWrapper();

        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }
        this.handler = handler;
        this.builder = builder;
        this.context = context;

        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected Boolean doInBackground(Void... none) {
        try {
            builder.build();

            // Only the network call is timed; building and parsing are left out. A start at 1000
            // and an end at 1350 give 350 ms.
            elapsedMillis = System.currentTimeMillis();

            String response = syncHelper.sendRequest(context, builder, false);

            elapsedMillis = System.currentTimeMillis() - elapsedMillis;

            this.credit = this.builder.parseResponse(response);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.exception = ex;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean r) {
        super.onPostExecute(r);

        if (!r) {
            if (this.builder.type != SendSmsRequest.SenderType.service) {
                // analytics
                if (this.exception != null && AppHelpers.Helpers.isApiErrorWithCode(this.exception)) {
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent(this.context);
                    analyticsEvent.setCategory("SMS Request");
                    analyticsEvent.setAction("Error");
                    // Appending the code to an empty builder turns it into the label string.
                    analyticsEvent.addLabel(new String[]{DialogHelper.createBuilder("").append(((ApiException) this.exception).getCode()).toString()});
                    analyticsEvent.send();
                } else if (this.exception != null && this.exception instanceof SocketTimeoutException) {
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent(this.context);
                    analyticsEvent.setCategory("SMS Request");
                    analyticsEvent.setAction("Timeout");
                    analyticsEvent.send();
                } else {
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent(this.context);
                    analyticsEvent.setCategory("SMS Request");
                    analyticsEvent.setAction("Error without error code");
                    analyticsEvent.send();
                }
            }

            // The failure event depends on builder.type, and msg.obj carries the exception in both
            // cases.
            if (handler != null) {
                if (this.builder.type != SendSmsRequest.SenderType.service) {
                    handler.sendMessage(handler.obtainMessage(BusEvent.SEND_SMS_NOK.ordinal(), this.exception));
                } else {
                    handler.sendMessage(handler.obtainMessage(BusEvent.VERIFY_NUMBER_NOK.ordinal(), this.exception));
                }
            }
        } else {
            // Credit is applied before the analytics event and the handler message.
            if (this.credit != null && this.credit.getCredit() != null) {
                BravirioUtils.applyCredit(context, this.credit.getCredit());
            }

            if (this.builder.type != SendSmsRequest.SenderType.service) {
                // analytics
                AnalyticsEvent analyticsEvent = new AnalyticsEvent(this.context);
                analyticsEvent.setCategory("SMS Request");
                analyticsEvent.setAction("Success");
                // The success event's value is the round-trip time in milliseconds.
                analyticsEvent.value = elapsedMillis;
                analyticsEvent.send();
            }

            if (handler != null) {
                if (this.builder.type != SendSmsRequest.SenderType.service) {
                    // msg.obj is the request builder itself, so the receiver can read what was
                    // sent.
                    handler.sendMessage(handler.obtainMessage(BusEvent.SEND_SMS_OK.ordinal(), this.builder));
                } else {
                    // The number and verification code are saved before VERIFY_NUMBER_OK is sent.
                    AppPreferences.saveValidationNumbers(context, this.builder.to, this.builder.getVerificationCode());
                    DialogHelper.sendEvent(BusEvent.VERIFY_NUMBER_OK, handler);
                }
            }
        }
    }
}
