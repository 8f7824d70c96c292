/*
 * Registers a push token with the server on a background thread and reports the result to a
 * handler. doInBackground builds the request URI and sends it through ConnectionWrapper, keeping
 * any thrown exception. onPostExecute then posts APP_PUSH_CONFIGURE_NOK carrying that exception,
 * or APP_PUSH_CONFIGURE_OK.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bravirio.de.api.request.RegisterPushTokenRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;

import com.bravirio.de.utils.DialogHelper;

public class AppPushConfigureTask extends AsyncTask<Void, Void, Boolean> {
    private final Handler handler;
    private final RegisterPushTokenRequest builder;
    private final ConnectionWrapper syncHelper;
    private Context context;
    private Exception exception;

    /**
     * Only builder is checked. A null handler simply means no result message is sent.
     */
    public AppPushConfigureTask(Context context, Handler handler, RegisterPushTokenRequest builder) {
        this.syncHelper = new ConnectionWrapper();
        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }
        this.handler = handler;
        this.builder = builder;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... none) {
        try {
            builder.buildUri();
            // The response is ignored; any exception from building or sending counts as failure.
            syncHelper.sendRequest(context, builder, false);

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
                // msg.what is the BusEvent ordinal and msg.obj is the caught exception, so
                // receivers compare what against BusEvent ordinals.
                handler.sendMessage(handler.obtainMessage(BusEvent.APP_PUSH_CONFIGURE_NOK.ordinal(), this.exception));
            }
        } else {
            if (handler != null) {
                DialogHelper.sendEvent(BusEvent.APP_PUSH_CONFIGURE_OK, handler);
            }
        }
    }
}
