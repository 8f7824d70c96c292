/*
 * Redeems a voucher on a background thread and parses the server response into a RedeemAVoucher.
 * doInBackground builds the URI, sends the request and parses the reply, keeping any exception.
 * onPostExecute on the UI thread applies any credit in the voucher, then posts
 * REDEEM_BONUS_CODE_OK with the voucher, or REDEEM_BONUS_CODE_NOK with the exception.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.api.request.RedeemVoucherRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.json.entities.RedeemAVoucher;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.BravirioUtils;

public class RedeemVoucherTask extends AsyncTask<Void, Void, Boolean> {
    private final Handler handler;
    private final RedeemVoucherRequest builder;
    private final ConnectionWrapper syncHelper;
    private RedeemAVoucher voucher;
    private Context context;
    private Exception exception;

    /**
     * builder and context are required and checked here; handler is optional.
     */
    public RedeemVoucherTask(Handler handler, RedeemVoucherRequest builder, Context context) {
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
    }

    @Override
    protected Boolean doInBackground(Void... none) {
        try {
            builder.buildUri();

            String response = syncHelper.sendRequest(context, builder, false);

            // A parse failure is caught in the same way as a network failure and returns false.
            this.voucher = this.builder.parseRedeemVoucher(response);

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
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(BusEvent.REDEEM_BONUS_CODE_NOK.ordinal(), this.exception));
            }
        } else {
            // Credit is applied only when the response carried some, and before the handler is
            // notified.
            if (voucher != null && voucher.getCredit() != null) {
                BravirioUtils.applyCredit(context, voucher.getCredit());
            }
            if (handler != null) {
                // msg.obj is the parsed voucher, for the receiver to read.
                handler.sendMessage(handler.obtainMessage(BusEvent.REDEEM_BONUS_CODE_OK.ordinal(), voucher));
            }
        }
    }
}
